#!/usr/bin/env bash
# Run by Maven: unpacks the AARs and links all resources with Debian's aapt into R and mavenflip.ap_.
set -e
cd target
res=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
# aapt v1 reads neither <id name=".."/> nor API 31's android:lStar (core's R field stays)
sed -i -E 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|; s|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' aar/*/res/values/values.xml
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    -J generated-sources/r -F mavenflip.ap_ --extra-packages androidx.activity:androidx.core:androidx.customview.poolingcontainer:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.startup
