#!/bin/bash
# Android resource/AAR step of the plain-Maven build; exec-maven-plugin runs it in generate-sources.
# In:  target/aar-classes.txt, target/aar-test-classes.txt (':'-separated .aar paths from dependency:build-classpath)
# Out: target/classes, target/test-classes  <- each AAR's classes.jar (+ libs/*.jar), unzipped
#      target/resources.ap_                 <- app + library resources linked by aapt v1 (read by Robolectric)
#      target/generated-sources/r           <- R.java of the app; each library package gets an R whose nested
#                                              classes extend the app's, so all share one id space
set -euo pipefail
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target FW=/usr/share/android-framework-res/framework-res.apk G=target/generated-sources/r
rm -rf $T/aar $G && mkdir -p $T/aar $G $T/classes $T/test-classes
S=() P=() n=0
for kind in classes test-classes; do
  for a in $(tr ':' ' ' < $T/aar-$kind.txt); do
    d=$T/aar/$((++n))-$(basename $a .aar)
    unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/$kind; done
    [ $kind = classes ] || continue
    if [ -d $d/res ]; then
      # aapt v1 vs aapt2-era AARs: <id name=".."/> shorthand, re-declared formats of android: attrs, forward @id refs
      find $d/res -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find $d/res -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      S+=(-S $d/res)   # first -S wins, so src/main/res (given first below) overrides libraries
    fi
    [ -s $d/R.txt ] && P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I $FW -J $G -F $T/resources.ap_
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
R=$G/${app//.//}/R.java
sed -i 's/public static final class/public static class/' $R
for p in "${P[@]}"; do
  mkdir -p $G/${p//.//}
  { echo "package $p; public final class R {"
    for t in $(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' $R); do
      echo "  public static final class $t extends $app.R.$t {}"; done
    echo "}"; } > $G/${p//.//}/R.java
done
