#!/bin/bash
# Puts the AARs' classes on the classpath and makes R and the resources apk with Debian's aapt2.
set -e
t=$PWD/target
rm -rf "$t/res" "$t/generated-sources/r" && mkdir -p "$t/res" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
packages=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$t/classes; [[ $aar == */aar-test/* ]] && { [ -e "$t/aar/$name.aar" ] && continue; dest=$t/test-classes; }
  dir=$t/res/$name && mkdir -p "$dir"
  unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  [[ $dest == */test-classes ]] && continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  [ -d "$dir/res" ] && aapt2 compile --dir "$dir/res" -o "$t/res/$name.zip"
done
aapt2 compile --dir src/main/res -o "$t/res/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay -A src/main/assets --java "$t/generated-sources/r" -o "$t/app.apk" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" $(ls "$t"/res/*.zip | grep -v /app.zip | sed 's/^/-R /') -R "$t/res/app.zip"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=itube.video.downloader
PROPS
