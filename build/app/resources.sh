#!/usr/bin/env bash
# Links the app's resources with the AARs' resources through Debian's aapt (framework API 29):
# writes the R classes of the app and of every library package, the resource APK and, for Robolectric's
# binary resources, com/android/tools/test_config.properties.
set -euo pipefail
root=$1; target=$2; aars=$3
framework=/usr/share/android-framework-res/framework-res.apk
res="$target/aar-res"; gen="$target/generated-sources/r"
rm -rf "$res" "$gen"; mkdir -p "$res" "$gen" "$target/test-classes/com/android/tools"
args=(); pkgs=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$dir/res" ] || continue
  mkdir -p "$res/$name"
  # The API-29 framework can't link what names newer framework attributes: leave out -v30 and later
  # folders; filter_res.py rewrites the rest.
  for sub in "$dir"/res/*/; do
    [ -d "$sub" ] || continue
    s=$(basename "$sub")
    if [[ "$s" =~ -v([0-9]+) ]] && (( BASH_REMATCH[1] > 29 )); then continue; fi
    cp -r "$sub" "$res/$name/$s"
  done
  python3 "$root/build/app/filter_res.py" "$res/$name"
  args+=(-S "$res/$name")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.pridetix.geocaching.intro' | paste -sd:)
# This aapt has no navigation type: the graphs of res/navigation are linked as xml resources, and R gets a
# class navigation that names each with its id.
app="$target/app-res"; rm -rf "$app"; mkdir -p "$app"
cp -r "$root/src/main/res/." "$app/"
if [ -d "$app/navigation" ]; then mkdir -p "$app/xml"; mv "$app"/navigation/*.xml "$app/xml/"; rm -rf "$app/navigation"; fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$app" "${args[@]}" \
  -A "$root/src/main/assets" \
  -I "$framework" --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
# The API-29 framework has no android:lStar: the libraries' R name it as their own attribute lStar.
grep -rl 'ColorStateListItem_lStar = ' "$gen" | xargs -r sed -i -E \
  's/(public static (final )?int ColorStateListItem_lStar = ([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar=\3;/'
python3 "$root/build/app/navigation_r.py" "$root/src/main/res/navigation" "$gen/com/pridetix/geocaching/intro/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.pridetix.geocaching.intro
PROPS
