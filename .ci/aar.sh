#!/bin/bash
# Unpacks the AARs, puts their classes beside the app's and makes R and resources.ap_ with aapt.
set -e
cd target && mkdir -p classes r
res=() pkgs=()
for aar in dependency/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir" && (cd "$dir" && jar xf "../${aar#*/}")
    (cd classes && jar xf "../$dir/classes.jar")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
    case $pkg in android.support.compat|android.support.coordinatorlayout) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --custom-package com.talvonex.hry --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_
