#!/usr/bin/env bash
# Does the Android build's part that Maven can't: unpacks the AARs that maven-dependency-plugin
# copied to target/aar (their classes into target/classes, the test-scope ones into
# target/aar-test-classes, which surefire adds to the test class path), runs Debian's aapt over
# the app's and the AARs' resources (R classes for the app and each AAR package, and the resource
# APK), and tells Robolectric where that APK is.
set -euo pipefail
target=$PWD/target
unpacked=$target/aar-unpacked
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
packages=()
for scope_dir in "$target"/aar/*/; do
  scope=$(basename "$scope_dir")
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/aar-test-classes
  mkdir -p "$classes"
  for aar in "$scope_dir"*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$classes" -x 'META-INF/*'
    done
    [ "$scope" = test ] && continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A src/main/assets -J "$target/generated-sources/aapt" --extra-packages "$extra" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
