#!/usr/bin/env bash
# Makes the R classes of the app and of every AAR and R package the code names, the resource
# apk, and the config that points Robolectric at them.
set -euo pipefail
aars=../android/target/aar
res=()
pkgs=(com.zycx.video com.launch.core com.evratix.baseproject com.renvenix.baselib com.renvenix.x431.diag com.us.evtavo.tcma com.renvenix.diagnosemodule)
for d in "$aars"/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$extra" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$(realpath ../src/main/AndroidManifest.xml)
android_custom_package=com.us.evtavo
PROPS
