#!/usr/bin/env bash
# Unpacks each AAR of the libs module: target/aars/<name>/ keeps its res/, AndroidManifest.xml and R.txt for the
# app's aapt step; the classes of its classes.jar and libs/*.jar go to target/classes, this module's output.
set -euo pipefail
target=$1
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$target/classes" && jar xf "$j")
  done
  touch "$dir/.done"
done
rm -rf "$target/classes/META-INF/"*.SF "$target/classes/META-INF/"*.RSA "$target/classes/META-INF/"*.DSA "$target/classes/META-INF/MANIFEST.MF"
