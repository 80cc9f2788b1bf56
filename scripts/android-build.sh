#!/usr/bin/env bash
# The part of an Android build that Maven lacks: unpacks the AAR dependencies listed by
# maven-dependency-plugin (target/aars.txt, target/aars-test.txt) into target/aars/<group.artifact.version>/,
# puts their classes on the class path (target/classes, test-only ones in target/test-classes) and runs
# aapt once over the app's resources and every AAR's, writing R into target/generated-sources/r and the
# packaged resources into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

key() { # ~/.m2/repository/g/r/o/u/p/artifact/version/file.aar -> group.artifact.version
  local dir version artifact group
  dir=$(dirname "$1"); version=$(basename "$dir"); dir=$(dirname "$dir")
  artifact=$(basename "$dir"); group=$(dirname "$dir"); group=${group#*/repository/}
  echo "${group//\//.}.$artifact.$version"
}

unpack() { # aar, class folder
  local out="$target/aars/$(key "$1")"
  [ -d "$out" ] || unzip -qo "$1" -d "$out"
  [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$2"
  for jar in "$out"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
  echo "$out"
}

IFS=: read -r -a aars < <(tr -d "\n" < "$target/aars.txt") || true
IFS=: read -r -a all < <(tr -d "\n" < "$target/aars-test.txt") || true

res_args=(-S src/main/res)
packages=com.alletia.sbaseobjects:com.alletia.sdatamanager:com.alletia.spushnotifications:android.support.wearable
declare -A seen
for aar in "${aars[@]}"; do
  out=$(unpack "$aar" "$target/classes")
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    sum=$(cd "$out/res" && find . -type f | sort | xargs sha1sum | sha1sum | cut -c1-40)
    if [ -z "${seen[$sum]:-}" ]; then
      seen[$sum]=1
      res_args+=(-S "$out/res")
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)"
    fi
  fi
done
for aar in "${all[@]}"; do
  case ":$(tr -d '\n' < "$target/aars.txt"):" in *":$aar:"*) continue ;; esac
  unpack "$aar" "$target/test-classes" > /dev/null
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The tree holds its own com.alletia.estrenos.Manifest.
rm -f "$target/generated-sources/r/com/alletia/estrenos/Manifest.java"
