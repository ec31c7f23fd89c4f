#!/bin/bash
# Compiles the app's res/ + every AAR's res/ with Debian's aapt (v1) into:
#   $OUT/generated-sources/r/**/R.java   (app package + every AAR package whose R the bytecode references; one id table)
#   $OUT/resources.ap_                    (binary resources + manifest, loaded by Robolectric)
#   $OUT/robolectric-config/com/android/tools/test_config.properties
set -euo pipefail
# usage: aapt.sh APP_MODULE_DIR OUT_DIR R_PACKAGE DEPS_MODULE_TARGET...   (each DEPS target has aars/*/ and classes/)
# R_PACKAGE: the namespace of the app's R (it differs from the manifest's package, the application id)
APP=$1; OUT=$2; RPKG=$3; shift 3; DEPS=("$@")
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "aapt.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
GEN=$OUT/generated-sources/r; CFG=$OUT/robolectric-config/com/android/tools
rm -rf $GEN; mkdir -p $GEN $CFG
resargs=(-S $APP/src/main/res); pkgs=()
# every AAR's package (from its manifest): the only candidates for library R classes
for t in "${DEPS[@]}"; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aars/*/AndroidManifest.xml; done | sort -u > $OUT/aar-packages.txt
FIXED=$OUT/aar-res; rm -rf $FIXED; mkdir -p $FIXED
for d in $(for t in "${DEPS[@]}"; do ls -d $t/aars/*/; done); do
  if [ -d $d/res ]; then
    n=$FIXED/$(basename $d); cp -r $d/res $n
    resargs+=(-S $n)
  fi
done
# R classes only for the packages whose R the library bytecode actually references
pkgs=($(for t in "${DEPS[@]}"; do grep -raohE '[A-Za-z0-9_]+(/[A-Za-z0-9_]+)*/R\$[a-z]+' $t/classes; done | sed 's#/R\$.*##; s#/#.#g' | sort -u | grep -Fxf $OUT/aar-packages.txt || true))
[ -s $OUT/fw-attrs.txt ] || aapt dump resources $FW | grep -oE 'spec resource 0x0101[0-9a-f]{4} android:attr/[A-Za-z0-9_]+' | sed 's#.*attr/##' | sort -u > $OUT/fw-attrs.txt
python3 $(dirname $0)/fixres.py $OUT/fw-attrs.txt $FIXED
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $GEN -M $APP/src/main/AndroidManifest.xml -I $FW --custom-package $RPKG \
  "${resargs[@]}" --extra-packages "$extra" -F $OUT/resources.ap_
python3 $(dirname $0)/fixres.py --alias $OUT/fw-attrs.txt.dropped $GEN
cat > $CFG/test_config.properties <<PROPS
android_merged_manifest=$APP/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$RPKG
PROPS
echo "aapt.sh: R.java for $((${#pkgs[@]}+1)) packages (${pkgs[*]}), $(( ${#resargs[@]} / 2 )) res dirs"
