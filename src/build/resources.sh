#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in target/aars,
# puts their classes into target/classes, compiles their resources and the app's with aapt2 and links them
# against Debian's framework-res.apk into target/resources.ap_ and the R classes (target/generated-sources/r).
set -e
FRAMEWORK="$1"
cd "$(dirname "$0")/../.."
T="$2"
APK=$T/resources.ap_
if [ -f "$APK" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml src/build $T/aars -newer "$APK" 2>/dev/null | head -1)" ]; then
    exit 0
fi
rm -rf $T/aar $T/flat $T/generated-sources/r
mkdir -p $T/aar $T/flat $T/generated-sources/r $T/classes $T/assets
packages=""
libs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || true; done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
    if [ -d "$dir/res" ]; then
        rm -rf "$dir"/res/*-v3?
        aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip
        libs+=(-R $T/flat/$name.zip)
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case "$pkg" in
        ""|androidx.cardview|androidx.recyclerview) ;;
        *) [ -s "$dir/R.txt" ] && packages="$packages:$pkg" ;;
    esac
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link -o "$APK" --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    --auto-add-overlay --no-version-vectors --stable-ids src/build/stable-ids.txt \
    --java $T/generated-sources/r --extra-packages "${packages#:}:com.telnevan.qrscan" \
    "${libs[@]}" -R $T/flat/app.zip -A $T/assets
