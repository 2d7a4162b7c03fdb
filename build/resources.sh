#!/usr/bin/env bash
# Build step: unpacks the AARs' classes into target/classes (and the test AARs' into
# target/test-aar-classes), then links src/main/res with aapt against the framework's
# resources, making R for the app's package and each package the code imports R from.
# Usage: resources.sh <target dir> <framework-res.apk> <extra R packages, colon-separated>
set -euo pipefail
target=$1 framework=$2 packages=$3
mkdir -p "$target/test-aar-classes" "$target/aar" "$target/generated-sources/r"

unpack() { # unpack <aar> <destination of its classes>
  local aar=$1 dest=$2 name
  name=$(basename "$aar" .aar)
  if [ ! -f "$target/aar/$name.done" ]; then
    mkdir -p "$target/aar/$name"
    unzip -qo "$aar" -d "$target/aar/$name" -x 'jni/*'
    touch "$target/aar/$name.done"
  fi
  [ -f "$target/aar/$name/classes.jar" ] && unzip -qo "$target/aar/$name/classes.jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
  return 0
}
# The app's classes are compiled anew each build: the compilers read target/classes (where the
# AARs' classes are), and stale classes of the stand-ins there clash with their sources.
rm -rf "$target/classes" "$target/maven-status"
for aar in "$target"/aars/*.aar; do [ -e "$aar" ] && unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" "$target/test-aar-classes"; done

# AARs whose resources the app's code or themes use (their res/ is linked beside the app's);
# each one's package is in the pom's r.packages, so its classes find their own R
LINKED_AARS=${LINKED_AARS:-"appcompat-v7 support-compat coordinatorlayout design cardview-v7 recyclerview-v7 transition preference-v7 constraint-layout lottie activity lifecycle-runtime-android lifecycle-viewmodel-android savedstate work-runtime"}
# The androidx AARs' view-tree ids (ComponentActivity's owners) are declared with <id> tags,
# which aapt 1 reads only as <item type="id">.
for f in "$target"/aar/*/res/values/values.xml; do
  grep -q '<id name=' "$f" && sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|' "$f"
done
res_args=(-S src/main/res)
for name in ${LINKED_AARS:-}; do
  for dir in "$target"/aar/"$name"-[0-9]*/res; do [ -d "$dir" ] && res_args+=(-S "$dir"); done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages"
# The older generation's program: the same resources under its own manifest (same ids, no R)
if [ -f src/main/older/AndroidManifest.xml ]; then
  aapt package -f --auto-add-overlay -M src/main/older/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -F "$target/resources-older.ap_"
fi
