#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (less the class that stubs/ stands in for) and makes R and target/resources.ap_ with Debian's aapt.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
RES="-S src/main/res"
if [ -d src/main/assets ]; then RES="$RES -A src/main/assets"; fi
PKGS=""
for a in $T/aar/*.aar; do
	d=$T/aar-x/$(basename "$a" .aar)
	if [ ! -d "$d" ]; then
		mkdir -p "$d" && (cd "$d" && unzip -qo "../../../$a")
	fi
	if [ -f "$d/classes.jar" ]; then (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' 'com/facebook/imagepipeline/memory/NativeMemoryChunk.class' || true); fi
	if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
	if [ -n "$p" ]; then PKGS="$PKGS${PKGS:+:}$p"; fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES \
	--extra-packages "$PKGS" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
