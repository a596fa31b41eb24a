#!/usr/bin/env python3
"""The Android part of the Maven build, run by exec-maven-plugin in generate-sources.

Maven puts no AAR on a class path, and there is no Android Gradle plugin here. This script:
1. unpacks each AAR of target/aar (copied there by maven-dependency-plugin): classes.jar and libs/*.jar
   into target/classes, res/ into target/aar-res/<name>;
2. merges the app manifest with the AARs' <activity> entries (the test activities that Robolectric
   and the Compose test rule start) into target/merged/AndroidManifest.xml;
3. builds one resource table with Debian's aapt into target/resources.ap_, and the R classes of the
   libraries, which it compiles into target/classes. The app's own R (com.valtaro.android.R) and
   androidx.viewpager.R are committed sources and are not generated again.
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
aar_dir = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
res_root = os.path.join(target, "aar-res")
gen = os.path.join(target, "r-gen")
framework = "/usr/share/android-framework-res/framework-res.apk"
committed_r = {"com.valtaro.android", "androidx.viewpager"}


def unpack():
    """Unpacks every AAR once; returns [(package, res dir or None, manifest text)]."""
    libs = []
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        out = os.path.join(res_root, name[:-4])
        stamp = os.path.join(out, ".unpacked")
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            manifest = aar.read("AndroidManifest.xml").decode()
            if not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                os.makedirs(out)
                for entry in aar.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        with zipfile.ZipFile(aar.open(entry)) as jar:
                            for item in jar.namelist():
                                if not item.endswith("/") and not item.startswith("META-INF/versions/"):
                                    jar.extract(item, classes)
                    elif entry.startswith("res/") and not entry.endswith("/"):
                        aar.extract(entry, out)
                fix_values(os.path.join(out, "res"))
                open(stamp, "w").close()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        libs.append((package, res if os.path.isdir(res) else None, manifest))
    return libs


def fix_values(res):
    """aapt v1 reads neither aapt2's <id name=".."/> nor the API-30 attribute android:lStar, which
    the API-29 framework-res lacks; the local attr keeps the styleable index name *_android_lStar."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        if not folder.startswith("values"):
            continue
        for file in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, file)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
            new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def merge_manifest(libs):
    main = open(os.path.join(base, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    activities = []
    for _, _, manifest in libs:
        for activity in re.findall(r"<activity\b[^>]*/>|<activity\b[^>]*[^/]>.*?</activity>", manifest, re.S):
            activities.append(activity.replace("${applicationId}", "com.valtaro.android"))
    merged = main.replace("</application>", "\n".join(activities) + "\n    </application>")
    os.makedirs(os.path.join(target, "merged"), exist_ok=True)
    path = os.path.join(target, "merged", "AndroidManifest.xml")
    open(path, "w", encoding="utf-8").write(merged)
    return path


def build_resources(libs, manifest):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted({p for p, res, _ in libs if res} - committed_r)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(base, "src/main/res")]
    for _, res, _ in libs:
        if res:
            cmd += ["-S", res]
    cmd += ["-I", framework, "--extra-packages", ":".join(extra), "-J", gen,
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)
    sources = []
    for root, _, files in os.walk(gen):
        package = os.path.relpath(root, gen).replace(os.sep, ".")
        if package in committed_r:
            continue
        sources += [os.path.join(root, f) for f in files if f.endswith(".java")]
    subprocess.run(["javac", "-nowarn", "--release", "17", "-d", classes] + sources, check=True)


def main():
    os.makedirs(classes, exist_ok=True)
    if not os.path.isdir(aar_dir):
        sys.exit("target/aar is missing: run through Maven (mvn test)")
    libs = unpack()
    build_resources(libs, merge_manifest(libs))


if __name__ == "__main__":
    main()
