#!/usr/bin/env bash
# Unpacks the AARs and the PullToRefresh apklib that Maven copied, makes R.java for the app and
# for each library with resources, the resource APK, and Robolectric's test_config.properties.
# Usage: build/aapt.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

explode() { # <scope> <classes dir>
  local scope=$1 out=$2 aar name dir
  [ -d "$target/aar/$scope" ] || return 0
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar-exploded/$scope/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
    fi
    for jar in "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -q -o "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
    done
  done
}
explode main "$target/classes"
explode test "$target/test-classes"

# The PullToRefresh apklib: Java sources (a source root of the build) and res.
ptr="$target/apklib/pulltorefresh"
for apklib in "$target/aar/main"/*.apklib; do
  [ -e "$apklib" ] || continue
  if [ ! -d "$ptr" ]; then
    mkdir -p "$ptr"
    unzip -q -o "$apklib" -d "$ptr"
  fi
done

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar-exploded/main/*; do
  [ -d "$dir" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
if [ -d "$ptr/res" ]; then
  res_args+=(-S "$ptr/res")
  packages+=(com.handmark.pulltorefresh.library)
fi
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

config="$target/generated-test-resources/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
