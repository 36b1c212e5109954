#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root, after the AARs are copied to
# target/aar-files/{main,test}:
#  1. unpacks each AAR, puts its classes.jar's classes in target/classes (target/test-classes
#     for test AARs), where both compilers and the tests find them, and makes three fixes to
#     its res that Debian's aapt (Android 10's) needs and that aapt2 makes silently;
#  2. links the app's and the AARs' resources with aapt into R classes (the app's package
#     and every AAR's) and a resources apk for Robolectric's binary resource mode;
#  3. links every source file under src/main/java that build-list.txt does not name
#     into target/build-src, which is what the compilers read;
#  4. tells Robolectric where the manifest and the resources apk are.
set -euo pipefail

target=target
aar_files=$target/aar-files
aar_dir=$target/aar
r_dir=$target/generated-sources/r
src_dir=$target/build-src
framework=/usr/share/android-framework-res/framework-res.apk

# 1. the AARs (classes compiled earlier go too, so that no stale class stands in for a file
# that is now on the build list)
rm -rf "$aar_dir" "$target/classes" "$target/test-classes"
packages=()
res_args=()
for file in "$aar_files"/*/*.aar; do
    scope=$(basename "$(dirname "$file")")
    name=$(basename "$file" .aar)
    aar="$aar_dir/$name"
    mkdir -p "$aar"
    unzip -q -o "$file" -d "$aar"
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    [ -f "$aar/classes.jar" ] && unzip -q -o "$aar/classes.jar" -d "$classes"
    [ "$scope" = test ] && continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
    [ -d "$aar/res" ] || continue
    # <attr name="android:x" format="y"/> redefines a framework attribute's format
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")/<attr \1/g' {} +
    # <id name="x"/> is written <item type="id" name="x"/> for aapt
    find "$aar/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    # a layout that names an id before it is declared
    find "$aar/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$aar/res")
done

# 2. R and the resources apk
rm -rf "$r_dir"
mkdir -p "$r_dir"
app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
extra=$(IFS=:; echo "${packages[*]}")
# Android 10's aapt knows no foreground service types added after it; Robolectric reads them
# from src/main/AndroidManifest.xml itself.
sed -E 's/[[:space:]]android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
    --extra-packages "$extra" \
    -M "$target/AndroidManifest.xml" \
    "${app_res[@]}" "${res_args[@]}" \
    -I "$framework" \
    -J "$r_dir" \
    -F "$target/resources.ap_"

# 3. the sources that the build compiles
rm -rf "$src_dir"
mkdir -p "$src_dir"
root=$(pwd)
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$target/all-sources.txt"
{ grep -v -e '^[[:space:]]*$' -e '^#' build-list.txt || true; } | sed 's|^src/main/java/||' | sort > "$target/build-list.sorted"
comm -23 "$target/all-sources.txt" "$target/build-list.sorted" | while read -r file; do
    mkdir -p "$src_dir/$(dirname "$file")"
    ln -s "$root/src/main/java/$file" "$src_dir/$file"
done

# 4. Robolectric's test config
config_dir=$target/test-classes/com/android/tools
mkdir -p "$config_dir"
cat > "$config_dir/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$target/resources.ap_
android_custom_package=com.quatenia.studio
PROPS
