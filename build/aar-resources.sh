#!/usr/bin/env bash
# Run by Maven (pom.xml) before compiling: unpacks the AARs that Maven copied to target/aar, puts
# their classes in target/classes, makes R and the resource apk with Debian's aapt, and tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$t/classes"; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # androidx.core's R is src/main/java/androidx/core/R.java, with its own fixed ids.
  if [ -s "$dir/R.txt" ] && [ "$package" != androidx.core ]; then packages+=("$package"); fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.brivania.bestmusicdownloaders
PROPERTIES
