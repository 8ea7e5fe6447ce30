#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes go to target/classes) and runs Debian's aapt
# over the manifest, src/main/res and the libraries' res: it writes R and the resource apk that
# Robolectric loads, with src/main/assets packed in.
set -euo pipefail
base=$1 target=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_dirs=() packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -e "$dir/.done" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 reads neither aapt2's <id name="x"/> nor the API 31 attribute android:lStar.
      { grep -rlE '<id name=|android:lStar' "$dir/res" || true; } | while read -r f; do
        sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g;
                   s#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' "$f"
      done
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# viewmodel.init.ResourceIds reads the app's ids through this package's R.
packages+=(net.brironor.eugine.flipflop)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_dirs[@]}" -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.crazyflystudio.catchthematch
PROPS
