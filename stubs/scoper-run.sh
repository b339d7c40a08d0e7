#!/usr/bin/env bash
# Start of SCOper's main (com.dalnorel.sisohis.security.SCOper) with stand-ins for what it works against:
# - the smart card: a SoftHSM token (config and files under target/scoper) that holds the holder's RSA key and
#   certificate (CN=Kart Sahibi) under PIN 12345, the PIN main types;
# - the card maker's PKCS#11 module: /usr/local/lib/libsiecap11.so, one of the Linux paths SCOper tries, a link to
#   SoftHSM's module while the run lasts;
# - the certificate authority: a CA made by openssl; its certificate and its OCSP-signing certificate go to the two
#   /home/user/turktrust/ paths main reads;
# - the CA's OCSP service: `openssl ocsp` on a free port, named in the holder's certificate (AIA) as
#   http://127.0.0.1:<port>; it calls the certificate good, or revoked when the argument is `revoked`.
# Run as root: stubs/scoper-run.sh [revoked]
set -euo pipefail
cd "$(dirname "$0")/.."
D=$PWD/target/scoper LIB=/usr/local/lib/libsiecap11.so TT=/home/user/turktrust LINK= OCSP=
trap 'kill $OCSP 2>/dev/null; rm -f $LINK' EXIT
mvn -B -q compile
rm -rf $D && mkdir -p $D/tokens $TT && cd $D
export SOFTHSM2_CONF=$D/softhsm2.conf
echo "directories.tokendir = $D/tokens" > $SOFTHSM2_CONF
softhsm2-util --init-token --free --label kart --so-pin 87654321 --pin 12345 > /dev/null
[ -e $LIB ] || { ln -sf /usr/lib/softhsm/libsofthsm2.so $LIB; LINK=$LIB; }

# The CA, its OCSP signer, and the responder's index: the holder's certificate (serial 1001) is valid or revoked.
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.crt -subj "/CN=Deneme Kok CA" -days 30 2> /dev/null
openssl req -newkey rsa:2048 -nodes -keyout ocsp.key -out ocsp.csr -subj "/CN=Deneme OCSP" 2> /dev/null
openssl x509 -req -in ocsp.csr -CA ca.crt -CAkey ca.key -set_serial 2 -days 30 -out ocsp.crt \
  -extfile <(echo extendedKeyUsage=OCSPSigning) 2> /dev/null
S=V R=
[ "${1:-}" = revoked ] && S=R R=$(date -u +%y%m%d%H%M%SZ)
printf "$S\t$(date -u -d +30days +%y%m%d%H%M%SZ)\t$R\t1001\tunknown\t/CN=Kart Sahibi\n" > index.txt
openssl ocsp -index index.txt -port 0 -rsigner ocsp.crt -rkey ocsp.key -CA ca.crt > ocsp.log 2>&1 & OCSP=$!
until P=$(sed -n 's/^ACCEPT .*:\([0-9]*\) .*/\1/p' ocsp.log) && [ -n "$P" ]; do kill -0 $OCSP; sleep 0.2; done

# The holder's certificate names the responder; key and certificate go onto the token.
openssl req -newkey rsa:2048 -nodes -keyout kart.key -out kart.csr -subj "/CN=Kart Sahibi" 2> /dev/null
openssl x509 -req -in kart.csr -CA ca.crt -CAkey ca.key -set_serial 0x1001 -days 30 -out kart.crt \
  -extfile <(echo "authorityInfoAccess=OCSP;URI:http://127.0.0.1:$P") 2> /dev/null
openssl pkcs12 -export -inkey kart.key -in kart.crt -name sahip -passout pass:12345 -out kart.p12
printf "name=kart\nlibrary=/usr/lib/softhsm/libsofthsm2.so\n" > p11.cfg
keytool -importkeystore -srckeystore kart.p12 -srcstoretype PKCS12 -srcstorepass 12345 -destkeystore NONE \
  -deststoretype PKCS11 -addprovider SunPKCS11 -providerArg p11.cfg -deststorepass 12345 > /dev/null 2>&1
cp ca.crt $TT/TURKTRUST_Nitelikli_Elektronik_Sertifika_Hizmetleri_s2.crt
cp ocsp.crt $TT/TURKTRUST_Sertifika_Durum_Protokolu_Hizmetleri_2007.crt

java -cp ../classes com.dalnorel.sisohis.security.SCOper
