#!/usr/bin/env bash
# Does for Maven what the Android build would: puts each AAR's classes on the class path (test-scope
# ones on the test class path), generates R with aapt from the app's and the AARs' resources, and
# writes the config through which Robolectric finds the packaged resources, manifest and assets.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=()
unpack() { # aar, folder, classes folder
  unzip -qo "$1" -d "$2"
  if [ -f "$2/classes.jar" ]; then unzip -qo "$2/classes.jar" -d "$3"; fi
  for jar in "$2"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
  done
}
for aar in $t/aars/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  unpack "$aar" "$dir" $t/classes
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in $t/aars-test/*.aar; do
  if [ ! -f "$t/aars/$(basename "$aar")" ]; then
    unpack "$aar" "$t/aar/test-$(basename "$aar" .aar)" $t/test-classes
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<CONFIG
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=guide.likeeVideo.like.freeTips
CONFIG
