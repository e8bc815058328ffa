#!/usr/bin/env python3
"""Android steps of the Maven build (no Android SDK, no Gradle): see shared BUILD.md.

  android.py aars      TARGET  unpack the AARs that dependency:copy-dependencies put in TARGET/aars (app)
                               and TARGET/test-aars (tests): classes into TARGET/classes or TARGET/test-classes,
                               res into TARGET/aar/<name>/res with the rewrites Debian's aapt needs.
  android.py resources TARGET  link src/main/res (AAR res as overlays) with aapt into TARGET/resources.ap_ and
                               R.java for com.IOIO.cs, plus alias R classes for every other package whose R is used;
                               write Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

APP = 'com.IOIO.cs'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
REWRITES = 'v2'  # bump when rewrite() changes, so that the AARs are unpacked again
ALIASED = ['com.obmemex.sdk86easy']  # own packages whose code imports its own R


def listed(target, kind):
    src = os.path.join(target, kind)
    return sorted(os.listdir(src)) if os.path.isdir(src) else []


def names_of(target, kind):
    return [n for n in listed(target, kind) if kind == 'aars' or n not in listed(target, 'aars')]


def stamp_state(target, kind):
    src = os.path.join(target, kind)
    return '\n'.join('%s %d' % (n, os.path.getsize(os.path.join(src, n))) for n in names_of(target, kind)) + '\n' + REWRITES


def unpack(target, kind, classes):
    src = os.path.join(target, kind)
    names = names_of(target, kind)
    stamp = os.path.join(target, 'aar', kind + '.stamp')
    state = stamp_state(target, kind)
    if os.path.exists(stamp) and open(stamp).read() == state:
        return
    for aar in names:
        out = os.path.join(target, 'aar', aar[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(src, aar)) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
        for jar in filter(os.path.exists, jars):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith('.class') and not n.startswith('META-INF/'):
                        z.extract(n, classes)
        res = os.path.join(out, 'res')
        if kind == 'aars' and os.path.isdir(res):
            rewrite(res)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, 'w').write(state)


def rewrite(res):
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        if '/layout' in path:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def resources(target):
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    overlays = []
    for d in sorted(glob.glob(os.path.join(target, 'aar', '*', 'res'))):
        if os.listdir(d):
            overlays += ['-S', d]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res'] + overlays + \
          ['-I', FRAMEWORK, '-F', os.path.join(target, 'resources.ap_'), '-J', gen]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    subprocess.run(cmd, check=True)
    r = os.path.join(gen, *APP.split('.'), 'R.java')
    text = open(r, encoding='utf-8').read()
    text = text.replace('public static final class', 'public static class')
    open(r, 'w', encoding='utf-8').write(text)
    classes = re.findall(r'public static class (\w+) \{', text)
    for pkg in ALIASED + aar_packages(target):
        if pkg == APP:
            continue
        path = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % pkg)
            for c in classes:
                f.write('    public static final class %s extends %s.R.%s {}\n' % (c, APP, c))
            f.write('}\n')
    tc = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(tc, exist_ok=True)
    base = os.path.abspath('.')
    with open(os.path.join(tc, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s/src/main/AndroidManifest.xml\n' % base)
        f.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(target, 'resources.ap_')))
        f.write('android_merged_assets=%s/src/main/assets\n' % base)
        f.write('android_custom_package=%s\n' % APP)


def aar_packages(target):
    pkgs = []
    for m in glob.glob(os.path.join(target, 'aar', '*', 'AndroidManifest.xml')):
        found = re.search(r'package="([^"]+)"', open(m, encoding='utf-8').read())
        if found and os.path.exists(os.path.join(os.path.dirname(m), 'R.txt')) and \
                os.path.getsize(os.path.join(os.path.dirname(m), 'R.txt')):
            pkgs.append(found.group(1))
    return sorted(set(pkgs))


if __name__ == '__main__':
    step, target = sys.argv[1], sys.argv[2]
    if step == 'aars':
        if not all(os.path.exists(os.path.join(target, 'aar', kind + '.stamp')) and
                   open(os.path.join(target, 'aar', kind + '.stamp')).read() == stamp_state(target, kind)
                   for kind in ('aars', 'test-aars')):
            shutil.rmtree(os.path.join(target, 'aar'), ignore_errors=True)  # no stale copies for aapt
        unpack(target, 'aars', os.path.join(target, 'classes'))
        unpack(target, 'test-aars', os.path.join(target, 'test-classes'))
    else:
        resources(target)
