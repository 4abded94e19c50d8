/*
 * Has no members, so an instance carries nothing beyond its type.
 */
package com.norsarix.perks76.models

class MessagePerkSelect
