#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that the pom copied into target/, puts their
# classes on the class paths, makes R with Debian's aapt and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f "$FRAMEWORK" ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${need[@]}"
fi

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=()
packages=()
for aar in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    case "$aar" in "$T"/test-aars/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name=".."/>, a format on an android: attr, and a forward "@id/x".
        find "$dir/res" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

aapt package -f -m --auto-add-overlay -I "$FRAMEWORK" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ZallaLix.messironaldoneymarcalling
EOF
