#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources (pom.xml):
#  1. unpacks the AARs that copy-dependencies put in target/aar-files, and puts their classes
#     (classes.jar and libs/*.jar) into target/classes, where javac and surefire see them, and the
#     classes of Robolectric's test-only AARs (target/test-aar-files) into target/test-classes;
#  2. compiles the app's resources with every AAR's resources through Debian's aapt against
#     framework-res, making R for the app's packages and every AAR's package;
#  3. makes R2 (ButterKnife's copy of R, used in annotations) from R for each package that uses it;
#  4. writes the test_config.properties that points Robolectric at the compiled resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AARS=$T/aars
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST_PACKAGE=com.alliance.suraksha

mkdir -p "$AARS" "$T/classes" "$GEN"

# 1. AARs
for aar in "$T"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$AARS/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 10 rejects the <id> tag of newer values files; the same id as an item is accepted.
    if [ -f "$dir/res/values/values.xml" ]; then
      sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
    fi
    touch "$dir/.unpacked"
  fi
  if [ ! -f "$T/classes/.aar-$name" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # unzip exits with 11 where an excluded name is not in the jar.
      [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
    done
    touch "$T/classes/.aar-$name"
  fi
done

# The test-only AARs (Robolectric's androidx.test monitor): their classes go where surefire sees them.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aar-files/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if [ ! -f "$T/test-classes/.aar-$name" ]; then
    unzip -q -o -j "$aar" classes.jar -d "$T/test-aar-files/$name"
    unzip -q -o "$T/test-aar-files/$name/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    touch "$T/test-classes/.aar-$name"
  fi
done

# 2. Resources. R is made for the manifest's package, the app's packages that use R (by import or
# bare, from their own package) and every AAR's package (AAR classes load their own R).
app_packages=$( { grep -rhoE '^import [a-z][a-z0-9_.]*\.R2?;' src/main/java stubs 2>/dev/null \
                    | sed -E 's/^import (.*)\.R2?;/\1/';
                  grep -rlE '(^|[^A-Za-z0-9_.])R\.[a-z]+\.' src/main/java stubs 2>/dev/null \
                    | xargs -r grep -LE '^import [a-z][a-z0-9_.]*\.R;' \
                    | xargs -r grep -hoE '^package [a-z0-9_.]+;' | sed -E 's/^package (.*);/\1/'; } | sort -u || true)
# The support library (support-compat, viewpager 28) serves classes only (SmartRefreshLayout's
# android.support names); its resources
# repeat androidx.core's attributes, so neither they nor its R are made.
aar_packages=$(for m in "$AARS"/*/AndroidManifest.xml; do
                 case "$m" in */support-compat-*|*/viewpager-28.*) continue;; esac
                 grep -oE 'package="[^"]+"' "$m" | head -1 | sed -E 's/package="(.*)"/\1/'
               done | sort -u)
extra=$(printf '%s\n' $app_packages $aar_packages | grep -vx "$MANIFEST_PACKAGE" | sort -u | paste -sd: -)

res_args=(-S src/main/res)
for dir in "$AARS"/*; do
  case "$dir" in */support-compat-*|*/viewpager-28.*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

rm -rf "$GEN"
mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" \
  --extra-packages "$extra"

# The shrinker named some styleables and their indices alike (V0 with W0, X0, ...): their attributes
# carry the index names, and each index is given under that name too, as the shrunk R had it.
for r in $(find "$GEN" -name R.java); do
  sed -i -E 's/^(\s*)public static final int ([A-Za-z][A-Za-z0-9]{0,2})_([A-Za-z][A-Za-z0-9]{0,2}) = ([0-9]+);$/&\n\1public static final int \3 = \4;/' "$r"
done

# An id declared as another id (<item type="id" name="M5">@id/dialog_confirm</item>) is that id
# under a second name, as in the app, where a module's name and the shrunk one stand for one id:
# R gives the second name the first one's value.
for pair in $(sed -nE 's#.*<item type="id" name="([^"]+)">@id/([^<]+)</item>.*#\1=\2#p' src/main/res/values/*.xml); do
  for r in $(find "$GEN" -name R.java); do
    value=$(sed -nE '/ class id \{/,/^    \}/ s/^ *public static final int '"${pair#*=}"'=(0x[0-9a-f]+);$/\1/p' "$r")
    [ -z "$value" ] || sed -i -E '/ class id \{/,/^    \}/ s/^( *public static final int '"${pair%%=*}"'=)0x[0-9a-f]+;$/\1'"$value"';/' "$r"
  done
done

# A shrunk layout name that one module gave a layout of its own, while the name is another
# module's layout in the shared R (<item type="layout" name="E0" product="com.dalvafen.device">
# @layout/_e0_device</item>; aapt leaves an item of another product out): as each module had its
# own R, the R of the package named gives the name that layout's value.
for decl in $(sed -nE 's#.*<item type="layout" name="([^"]+)" product="([^"]+)">@layout/([^<]+)</item>.*#\2:\1=\3#p' src/main/res/values/*.xml); do
  pair=${decl#*:}
  r=$GEN/$(tr . / <<< "${decl%%:*}")/R.java
  value=$(sed -nE '/ class layout \{/,/^    \}/ s/^ *public static final int '"${pair#*=}"'=(0x[0-9a-f]+);$/\1/p' "$r")
  sed -i -E '/ class layout \{/,/^    \}/ s/^( *public static final int '"${pair%%=*}"'=)0x[0-9a-f]+;$/\1'"$value"';/' "$r"
done

# 3. R2
for pkg in $(grep -rhoE '^import [a-z][a-z0-9_.]*\.R2;' src/main/java stubs 2>/dev/null \
               | sed -E 's/^import (.*)\.R2;/\1/' | sort -u || true); do
  dir=$GEN/${pkg//.//}
  sed -E 's/\bclass R\b/class R2/' "$dir/R.java" > "$dir/R2.java"
done

# 4. Robolectric's view of the build
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$MANIFEST_PACKAGE
EOF
