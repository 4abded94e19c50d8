/*
 * RxBus is one app-wide event bus built on a PublishSubject. publish sends events to whoever is
 * subscribed at that moment, and listen filters them by class.
 */
package com.norsarix.perks76.models

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {

    /**
     * A PublishSubject replays nothing, so events published before a subscription are never seen
     * by it.
     */
    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    /**
     * ofType also passes instances of subclasses of eventType.
     */
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)

}
