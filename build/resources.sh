#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): puts the AARs' classes on the class path,
# links the project's and the AARs' resources with aapt, writes R for every package that reads
# one, adds the one-letter inner classes some files use, and tells Robolectric where the
# compiled resources are.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res_args=()
packages=(ctrip.voip.uikit ctrip.voip.callkit ctrip.voip.consultwidget com.ctrip.basebiz.phonesdk)
for file in "$target"/aar/*.aar; do
    aar="${file%.aar}"
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    if [ -f "$aar/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$aar/classes.jar" && rm -rf META-INF)
    fi
    # react-native's own screens (and their appcompat resources) are not used: its classes only
    case "$(basename "$aar")" in react-native-*) continue ;; esac
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt reads ids declared the older way only
        sed -i 's/<id name=/<item type="id" name=/g' "$aar"/res/values/*.xml 2>/dev/null || true
        res_args+=(-S "$aar/res")
    fi
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    -J "$gen" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

# Some files name R's inner classes by one letter (the order of the resource types they use).
letters() {
    local file="$gen/$(echo "$1" | tr . /)/R.java"
    shift
    sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$file"
    local extra_classes=""
    for pair in "$@"; do
        if grep -q "public static class ${pair#*=} {" "$file"; then
            extra_classes+="    public static final class ${pair%%=*} extends ${pair#*=} {}\n"
        else
            extra_classes+="    public static final class ${pair%%=*} {}\n"
        fi
    done
    sed -i "\$s/^}\$/${extra_classes}}/" "$file"
}
letters ctrip.voip.uikit a=array b=color c=dimen d=drawable e=id f=layout g=raw h=string i=style
letters ctrip.voip.consultwidget a=color b=drawable c=id d=layout e=string f=style

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ctrip.android.call
PROPS
