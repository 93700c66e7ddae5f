#!/usr/bin/env bash
# Run by Maven (generate-sources) in the project folder: unpacks the support library's AARs
# that dependency:copy-dependencies left in target/aar, puts their classes on the class path,
# makes R and the resources apk with Debian's aapt, and points Robolectric at the app.
set -euo pipefail
cd "$(dirname "$0")/../.."
target=$PWD/target
rm -rf "$target/aar-x"
mkdir -p "$target/aar-x" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
libres=()
packages=()
for aar in "$target"/aar/*.aar; do
  dir=$target/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  # Robolectric's own AARs (androidx.test) belong to the tests only.
  case $aar in
    */androidx.test.*) dest=$target/test-classes ;;
    *) dest=$target/classes
       [ -d "$dir/res" ] && libres+=(-S "$dir/res")
       packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)") ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=vega.asik.edici.sozler
PROPS
