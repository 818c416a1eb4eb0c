#!/usr/bin/env bash
# Puts the classes of each AAR in target/aar-files into target/classes and keeps its res/ and
# AndroidManifest.xml under target/aar/<name>/ for aapt.
set -euo pipefail
cd target
# Starts afresh so that an AAR whose version changed leaves nothing behind.
rm -rf classes aar
mkdir -p classes aar
for f in aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir=aar/$name
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "../../$f")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd classes && jar xf "../$j")
  done
  rm -rf classes/META-INF/*.kotlin_module.bak
  # ARouter calls support-compat's ActivityCompat, SmartRefreshLayout tests views against support classes;
  # their res clash with androidx's and are not used.
  [[ $name =~ ^(support-compat|recyclerview-v7|coordinatorlayout|design)-28 ]] && rm -rf "$dir/res"
  # Debian's aapt v1 rejects the newer <id name="x"/> tag.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # Nor does it know android:lStar (API 31); an own attr keeps core's R field ColorStateListItem_android_lStar.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
    # Nor a format given again to a framework attr (constraintlayout's android:alpha, translationX…).
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} +
  fi
done
rm -rf aar-files
