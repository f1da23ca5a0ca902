#!/usr/bin/env bash
# Lays out what Maven cannot: the Android libraries' (AARs') classes as one jar, and R.java plus the
# compiled resources (.ap_) that aapt makes from src/main/res and the AARs' res/. Robolectric loads
# the same .ap_ through com/android/tools/test_config.properties. Run from the project's root.
set -euo pipefail
root=$(pwd)
out=$root/target
aars=$out/aars
# R's ids are constants compiled into the classes that use them: those are rebuilt with it.
rm -rf "$aars" "$out/aar-libs" "$out/generated-sources/r" "$out/app" "$out/test-config" "$out/classes" "$out/test-classes"
mkdir -p "$aars" "$out/aar-libs" "$out/generated-sources/r" "$out/app" "$out/test-config/com/android/tools"

mvn -q -B -f tools/aars.xml dependency:copy-dependencies -Dmdep.prependGroupId=true -DoutputDirectory="$aars"

classes=$out/aar-libs/classes
mkdir -p "$classes"
res_args=()
packages=()
# androidx first, so that the support library's copy of a class shared by both wins.
for f in $(ls "$aars" | grep '^androidx\.' ; ls "$aars" | grep -v '^androidx\.'); do
  case "$f" in
    androidx.test.monitor-*) continue ;;
    *.jar) (cd "$classes" && unzip -qo "$aars/$f") ;;
    *.aar)
      dir=$aars/${f%.aar}
      mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aars/$f")
      [ -f "$dir/classes.jar" ] && (cd "$classes" && unzip -qo "$dir/classes.jar")
      for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$classes" && unzip -qo "$lib"); done
      # androidx's res/ repeats the support library's under other formats: its R comes from the same set.
      case "$f" in androidx.*) ;; *) [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res") ;; esac
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
      fi ;;
  esac
done
rm -rf "$classes/META-INF"
(cd "$classes" && jar cf "$out/aar-libs/android-libs.jar" .)
rm -rf "$classes"
mon=$aars/androidx.test.monitor
mkdir -p "$mon" && (cd "$mon" && unzip -qo "$aars"/androidx.test.monitor-*.aar)
cp "$mon/classes.jar" "$out/aar-libs/test-libs.jar"

packages+=(com.lannovel.android.selravo.ul com.lannovel.android.verification)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/app/resources.ap_" --extra-packages "$extra"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/app/resources.ap_
android_custom_package=com.lannovel.android.selravo
PROPS
