#!/usr/bin/env python3
"""Prepares the Android parts of the Maven build: unpacks the AARs onto the class paths, makes their
resources readable by Debian's aapt (v1), copies the sources that are in the build to target/src,
runs aapt over the app's and the libraries' resources (R classes and the resource apk that
Robolectric loads), and writes Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, sys, zipfile
import pins

T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
AAPT = shutil.which("aapt") or "/usr/bin/aapt"


def unpack_aars(kind, classes):
    libs = []
    for aar in sorted(glob.glob(f"{T}/aar-files/{kind}/*.aar")):
        name = os.path.basename(aar)[:-4]
        out = f"{T}/aar/{name}"
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
        stamp = f"{classes}/META-INF/aar/{name}"
        if not os.path.exists(stamp):
            for jar in [f"{out}/classes.jar"] + glob.glob(f"{out}/libs/*.jar"):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if not n.startswith("META-INF/") or n.endswith(".kotlin_module"):
                                z.extract(n, classes)
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            open(stamp, "w").close()
        libs.append(out)
    return libs


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)


def fix_res(lib):
    """Copies an AAR's res folder with the rewrites that aapt v1 needs."""
    src, dst = f"{lib}/res", f"{lib}/res-aapt"
    if not os.path.isdir(src) or os.path.isdir(dst):
        return dst if os.path.isdir(dst) else None
    macros = {}
    for f in glob.glob(f"{src}/values*/*.xml"):
        for m in MACRO.finditer(open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    for d in os.listdir(src):
        if d.endswith("-v31") or "-v31-" in d or d.endswith("-v34") or "-v34-" in d:
            continue
        os.makedirs(f"{dst}/{d}")
        for f in os.listdir(f"{src}/{d}"):
            data = open(f"{src}/{d}/{f}", "rb").read()
            if f.endswith(".xml"):
                s = data.decode("utf-8")
                s = MACRO.sub("", s)
                s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
                if d.startswith("values"):
                    s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                    s = re.sub(r'(<attr[^>]*name="android:[^"]+")\s+format="[^"]*"', r"\1", s)
                    s = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", s)
                    s = re.sub(r"<dimen([^>]*)>(-?[0-9.]+%)</dimen>", r'<item type="dimen"\1>\2</item>', s)
                    s = s.replace('name="android:lStar"', 'name="android_lStar" format="float"')
                    s = s.replace("?android:attr/lStar", "?attr/android_lStar").replace("android:lStar", "android_lStar")
                else:
                    s = s.replace('"@id/', '"@+id/').replace("android:lStar", "app:android_lStar")
                    if "app:android_lStar" in s and "xmlns:app=" not in s:
                        s = re.sub(r"(<\w[\w.]*)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', s, 1)
                data = s.encode("utf-8")
            open(f"{dst}/{d}/{f}", "wb").write(data)
    return dst if os.path.isdir(dst) else None


ENUM_ATTR = re.compile(r'\n\s*<attr\b[^>]*\bname="([^"]+)"[^>]*(?<!/)>.*?</attr>', re.S)


def drop_repeated_enum_attrs(res_dirs):
    """aapt v1 refuses an enum or flag attr that a second library defines again (media3-ui and
    exoplayer-ui share theirs): the first definition stays, later top-level ones are dropped."""
    seen = set()
    for r in res_dirs:
        for f in sorted(glob.glob(f"{r}/values/*.xml")):
            s = open(f, encoding="utf-8").read()
            body = re.sub(r"<declare-styleable.*?</declare-styleable>", lambda m: " " * len(m.group(0)), s, flags=re.S)
            cut = []
            for m in ENUM_ATTR.finditer(body):
                if m.group(1) in seen:
                    cut.append(m.span())
                seen.add(m.group(1))
            for a, b in reversed(cut):
                s = s[:a] + s[b:]
            if cut:
                open(f, "w", encoding="utf-8").write(s)


def lib_package(lib):
    m = re.search(r'package="([^"]+)"', open(f"{lib}/AndroidManifest.xml", encoding="utf-8").read())
    return m.group(1)


def copy_sources():
    """Copies the app's sources and the stand-ins to target/src and target/stubs, less the files
    that build/excluded.txt names (stand-ins as stubs/android/...)."""
    excluded = set()
    if os.path.exists("build/excluded.txt"):
        for line in open("build/excluded.txt"):
            line = line.split("#")[0].strip()
            if line:
                excluded.add(line)
    for src, dst, prefix in (("src/main/java", f"{T}/src", ""), ("stubs/android", f"{T}/stubs", "stubs/android/")):
        wanted = {}
        for root, _, files in os.walk(src):
            for f in files:
                rel = os.path.relpath(os.path.join(root, f), src)
                if prefix + rel not in excluded and (f.endswith(".java") or f.endswith(".kt")):
                    wanted[rel] = os.path.join(root, f)
        have = set()
        for root, _, files in os.walk(dst):
            for f in files:
                have.add(os.path.relpath(os.path.join(root, f), dst))
        for rel in have - set(wanted):
            os.remove(os.path.join(dst, rel))
        for rel, path in wanted.items():
            out = os.path.join(dst, rel)
            if not os.path.exists(out) or open(out, "rb").read() != open(path, "rb").read():
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copyfile(path, out)


def app_r_packages():
    """Packages that the app's sources import an R from, or use R in without importing it."""
    pkgs = set()
    for root, _, files in os.walk("src/main/java"):
        for f in files:
            s = open(os.path.join(root, f), encoding="utf-8").read()
            imports = re.findall(r"^import\s+([\w.]+)\.R;?\s*$", s, re.M)
            pkgs.update(imports)
            pkgs.update(re.findall(r"(?<![\w.])((?:[a-z]\w*\.)*[a-z]\w*)\.R\.(?:string|id|layout|drawable|color|dimen|style|menu|anim|array|bool|integer|font|xml|attr|plurals|raw|styleable)\.", s))
            if not imports and re.search(r"(?<![\w.])R\.(string|id|layout|drawable|color|dimen|style|menu|anim|array|bool|integer|font|xml|attr|plurals|raw|styleable)\.", s):
                pkg = re.search(r"^package\s+([\w.]+)", s, re.M)
                if pkg:
                    pkgs.add(pkg.group(1))
    pkgs.discard("android")
    return pkgs


ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"


def merge_manifest(libs, manifest_pkg):
    """Writes target/AndroidManifest.xml: the app's manifest with the permissions and components
    (providers, services, receivers, activities, meta-data) that the libraries' manifests declare, as Android's
    build merges them; same-named providers have their meta-data joined."""
    import xml.etree.ElementTree as ET
    ET.register_namespace("android", ANDROID)
    ET.register_namespace("tools", TOOLS)
    name = f"{{{ANDROID}}}name"
    app_root = ET.parse("src/main/AndroidManifest.xml").getroot()
    app = app_root.find("application")
    perms = {e.get(name) for e in app_root.findall("uses-permission")}
    parts = {(e.tag, e.get(name)): e for e in app}
    for lib in libs:
        path = f"{lib}/AndroidManifest.xml"
        if not os.path.exists(path):
            continue
        text = open(path, encoding="utf-8").read().replace("${applicationId}", manifest_pkg)
        root = ET.fromstring(text)
        for p in root.findall("uses-permission"):
            if p.get(name) not in perms:
                perms.add(p.get(name))
                app_root.insert(list(app_root).index(app), p)
        lib_app = root.find("application")
        for e in (lib_app if lib_app is not None else []):
            if e.tag not in ("provider", "service", "receiver", "activity", "meta-data") or e.get(f"{{{TOOLS}}}node") == "remove":
                continue
            for a in [a for a in e.attrib if a.startswith(f"{{{TOOLS}}}")]:
                del e.attrib[a]
            key = (e.tag, e.get(name))
            if key in parts:
                have = {m.get(name) for m in parts[key].findall("meta-data")}
                for m in e.findall("meta-data"):
                    if m.get(name) not in have:
                        parts[key].append(m)
            else:
                parts[key] = e
                app.append(e)
    ET.ElementTree(app_root).write(f"{T}/AndroidManifest.xml", encoding="utf-8", xml_declaration=True)


def run_aapt(libs, manifest_pkg):
    res_dirs, lib_pkgs = [], set()
    for lib in libs:
        r = fix_res(lib)
        if r:
            res_dirs.append(r)
        rtxt = f"{lib}/R.txt"
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            lib_pkgs.add(lib_package(lib))
    drop_repeated_enum_attrs(res_dirs)
    pinned = pins.write_public(["src/main/res"] + res_dirs, f"{T}/generated-res")
    app_pkgs = app_r_packages() - {manifest_pkg} - lib_pkgs
    gen_app, gen_lib = f"{T}/generated-sources/r", f"{T}/generated-sources/lib-r"
    stamp = f"{T}/classes/META-INF/aapt.stamp"
    inputs = [p for p in glob.glob("src/main/res/**", recursive=True) if os.path.isfile(p)] + ["src/main/AndroidManifest.xml", f"{pinned}/values/public.xml"]
    key = " ".join(sorted(app_pkgs))
    if os.path.exists(stamp) and open(stamp).read() == key and all(os.path.getmtime(p) < os.path.getmtime(stamp) for p in inputs):
        return
    tmp = f"{T}/generated-sources/aapt"
    shutil.rmtree(tmp, ignore_errors=True)
    os.makedirs(tmp)
    cmd = [AAPT, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-J", tmp,
           "-M", f"{T}/AndroidManifest.xml", "-I", FRAMEWORK, "-S", pinned, "-S", "src/main/res"]
    for r in res_dirs:
        cmd += ["-S", r]
    for lib in libs:
        if glob.glob(f"{lib}/assets/**/*.*", recursive=True):
            cmd += ["-A", f"{lib}/assets"]
    extra = sorted(lib_pkgs | app_pkgs)
    cmd += ["--extra-packages", ":".join(extra), "-F", f"{T}/app.ap_"]
    subprocess.run(cmd, check=True)
    for d in (gen_app, gen_lib):
        shutil.rmtree(d, ignore_errors=True)
    for pkg in extra + [manifest_pkg]:
        rel = pkg.replace(".", "/") + "/R.java"
        dst = gen_app if pkg in app_pkgs or pkg == manifest_pkg else gen_lib
        os.makedirs(os.path.dirname(f"{dst}/{rel}"), exist_ok=True)
        shutil.move(f"{tmp}/{rel}", f"{dst}/{rel}")
    # Library R classes are needed only at run time: compiled here, apart from the app's sources.
    files = glob.glob(f"{gen_lib}/**/R.java", recursive=True)
    os.makedirs(f"{T}/classes", exist_ok=True)
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", f"{T}/classes"] + files, check=True)
    open(stamp, "w").write(key)


def drop_app_classes(keep_file):
    """Deletes the classes that the last compile wrote (all but the libraries' own), so that a file
    now left out of the build leaves no class behind."""
    if os.path.exists(keep_file):
        keep = set(open(keep_file).read().split("\n"))
        for root, _, files in os.walk(f"{T}/classes"):
            for f in files:
                p = os.path.join(root, f)
                if p not in keep:
                    os.remove(p)


def main():
    os.makedirs(f"{T}/classes", exist_ok=True)
    keep_file = f"{T}/library-classes.txt"
    drop_app_classes(keep_file)
    os.makedirs(f"{T}/test-classes/com/android/tools", exist_ok=True)
    libs = unpack_aars("main", f"{T}/classes")
    unpack_aars("test", f"{T}/test-classes")
    copy_sources()
    manifest_pkg = re.search(r'package="([^"]+)"', open("src/main/AndroidManifest.xml").read()).group(1)
    merge_manifest(libs, manifest_pkg)
    run_aapt(libs, manifest_pkg)
    with open(keep_file, "w") as f:
        f.write("\n".join(os.path.join(root, n) for root, _, files in os.walk(f"{T}/classes") for n in files))
    with open(f"{T}/test-classes/com/android/tools/test_config.properties", "w") as f:
        f.write(f"android_merged_manifest={os.path.abspath(T + '/AndroidManifest.xml')}\n")
        f.write(f"android_resource_apk={os.path.abspath(T + '/app.ap_')}\n")
        f.write(f"android_custom_package={manifest_pkg}\n")


if __name__ == "__main__":
    main()
