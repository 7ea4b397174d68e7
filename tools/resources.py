#!/usr/bin/env python3
"""Build step: unpacks the AndroidX AARs, compiles src/main/res with Debian's aapt into R.java and
target/resources.ap_, and writes the config Robolectric reads the resources from."""
import glob, os, re, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.seltarel.PLANETCloudViewer"

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
    out = os.path.join(TARGET, "aar-unpacked", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jar = os.path.join(out, "classes.jar")
    if os.path.exists(jar):
        with zipfile.ZipFile(jar) as z:
            z.extractall(os.path.join(TARGET, "classes"))
    res = os.path.join(out, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    # aapt 1 knows only <item type="id" name="x"/>, not the short <id name="x"/>.
    for values in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(values, encoding="utf-8").read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if fixed != text:
            open(values, "w", encoding="utf-8").write(fixed)
    res_dirs.append(res)
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
    # The first commit holds androidx.cardview.R itself, with fixed numbers (res/values/public.xml).
    if package != "androidx.cardview":
        packages.append(package)

gen = os.path.join(TARGET, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST,
       "-S", os.path.join(ROOT, "src", "main", "res")]
for res in res_dirs:
    cmd += ["-S", res]
cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(packages),
        "-F", os.path.join(TARGET, "resources.ap_")]
if subprocess.call(cmd) != 0:
    sys.exit("aapt failed")

config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % MANIFEST)
    f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
    f.write("android_custom_package=%s\n" % PACKAGE)
