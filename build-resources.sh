#!/usr/bin/env bash
# Run by Maven at generate-sources: puts each AAR's classes on the class path and links the
# resources with Debian's aapt into R.java and target/resources.ap_ for Robolectric.
set -eu
t=target
gen=$t/generated-sources/r
rm -rf "$t/aars" "$gen"
mkdir -p "$t/aars" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res=() packages=()
unpack() { # list file, class folder
    tr ':' '\n' <"$1" | while read -r aar; do
        [ -n "$aar" ] || continue
        dir=$t/aars/$(basename "$aar" .aar)
        [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
        [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    done
}
unpack "$t/aars-main.txt" "$t/classes"
unpack "$t/aars-test.txt" "$t/test-classes"
for aar in $(tr ':' ' ' <"$t/aars-main.txt"); do
    dir=$t/aars/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the <id name="x"/> shorthand
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"( ?/>|></id>)#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_" \
    ${extra:+--extra-packages "$extra"}
cat >"$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.calbevik.app.android.settingtool.sia
EOF
