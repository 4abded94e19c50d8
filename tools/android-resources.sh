#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR dependencies into target/classes,
# compiles src/main/res with the libraries' resources by Debian's aapt v1, compiles the libraries'
# R classes, and writes the config that Robolectric reads to find the manifest, assets and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
STAMP=$T/android-resources.stamp
if [ -f $STAMP ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml $T/aars -newer $STAMP | head -1)" ]; then
    exit 0
fi
rm -rf $T/aar $T/generated-r
mkdir -p $T/aar $T/classes/com/android/tools $T/generated-r
RES=()
PACKAGES=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
    done
    if [ -d "$dir/res" ]; then
        # Syntax that aapt v1 does not read: <id name=...>, format= on android: attrs, "@id/ outside values.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's/<id name=/<item type="id" name=/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
             s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        RES+=(-S "$dir/res")
    fi
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -I $FRAMEWORK -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -A src/main/assets -J $T/generated-r --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -F $T/resources.ap_
# The app's own R.java is the one in src/main/java, whose ids res/values/public.xml pins.
rm -f $T/generated-r/com/norsarix/perks76/R.java
find $T/generated-r -name R.java > $T/generated-r/sources.txt
javac -nowarn -encoding UTF-8 -d $T/classes @$T/generated-r/sources.txt
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.norsarix.perks76
PROPS
touch $STAMP
