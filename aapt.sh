#!/bin/bash
# Android resources for a plain-Maven build, run by exec-maven-plugin in generate-sources.
# In:  target/aar/*.aar (copied there by maven-dependency-plugin just before).
# Out: target/classes            <- classes.jar of every AAR (Maven puts no AAR on a class path)
#      target/generated-sources/r <- R.java for the app and for every AAR's package (same ids)
#      target/resources.ap_       <- binary resources + manifest + assets, read by Robolectric
#      target/test-classes/com/android/tools/test_config.properties <- tells Robolectric where they are
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
T=target; X=$T/aar/x
# Up to date if nothing is newer than the last resources.ap_. The copied .aar files are removed on
# every run, so a changed dependency list never leaves a stale AAR behind.
if [ -f $T/resources.ap_ ] && [ -z "$(find pom.xml aapt.sh src/main/AndroidManifest.xml src/main/res src/main/assets -newer $T/resources.ap_ | head -1)" ]; then
  rm -f $T/aar/*.aar; exit 0
fi
rm -rf $X $T/classes $T/generated-sources/r && mkdir -p $X $T/classes $T/generated-sources/r
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d" && rm "$aar"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt 1 vs resources written for aapt2: drop format= on android: attrs, spell <id> as <item type="id">,
# and declare every id up front (aapt 1 rejects forward @id/ references inside a layout).
sed -i -E -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/<id name=/<item type="id" name=/g' $X/*/res/values*/*.xml
mkdir -p $X/ids/values
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res $X/*/res | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'; echo '</resources>'; } > $X/ids/values/ids.xml
# The app's res comes first (wins); libraries are overlays.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S $X/ids -A src/main/assets \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lorsatix.webtotextconverter
EOP
