#!/usr/bin/env bash
# Build step run by Maven at generate-sources:
#  1. aapt makes com.mivibex.mpu.R (and the R of each AAR package) and packs the resources that Robolectric loads;
#  2. each AAR's classes.jar goes on the class path (unpacked into target/classes);
#  3. stubs/native/*.c are built with gcc into target/native, one .so for every name the code loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/generated-sources/r $T/classes/com/android/tools $T/native

for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
# androidx.test monitor: its classes.jar goes on the test class path
[ -f $T/aar-test/monitor.aar ] && unzip -qo -d $T/aar-test $T/aar-test/monitor.aar classes.jar && mv -f $T/aar-test/classes.jar $T/aar-test/monitor.jar

res_args=(-S src/main/res)
packages=()
for aar in $T/aar/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_

cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(readlink -f $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.mivibex.mpu
PROPS

# native stand-ins
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for lib in $(grep -v '^#' stubs/native/libs.txt); do
  src=stubs/native/$lib.c
  [ -f "$src" ] || src=stubs/native/empty.c
  out=$T/native/lib$lib.so
  if [ ! -f "$out" ] || [ "$src" -nt "$out" ] || [ stubs/native/core.h -nt "$out" ]; then
    gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -Istubs/native -o "$out" "$src" -lpthread
  fi
done
