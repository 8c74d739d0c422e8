"""Android's build step for Maven, run by exec-maven-plugin before the compilers.

There is no Android SDK here: this unpacks the AARs that maven-dependency-plugin copied into
target/aar, puts their classes into target/classes, links the app's and the libraries' resources
with Debian's aapt into target/app.ap_ (the package that Robolectric loads), and writes the
libraries' R classes to target/generated-sources/r. The app's own R is the given
src/main/java/com/ralsafen/customer/R.java; res/values/public.xml pins aapt to its numbers.
"""
import os
import re
import shutil
import subprocess
import zipfile
from xml.etree import ElementTree

TARGET = os.path.abspath('target')
MANIFEST = os.path.abspath('src/main/AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
GEN = os.path.join(TARGET, 'generated-sources', 'r')
# Their classes go on the test class path only (surefire's additionalClasspathElements).
TEST_ONLY = ('monitor', 'espresso-idling-resource')
POM = '{http://maven.apache.org/POM/4.0.0}'


def aars():
    """The AARs in the pom's order: dependents before their dependencies."""
    for item in ElementTree.parse('pom.xml').iter(POM + 'artifactItem'):
        name = item.find(POM + 'artifactId').text
        yield name, os.path.join(TARGET, 'aar', '%s-%s.aar' % (name, item.find(POM + 'version').text))


def fix_values(text, macros):
    """What aapt v1 refuses in newer libraries, rewritten into forms it reads."""
    text = re.sub(r'<id\b', '<item type="id"', text).replace('</id>', '</item>')
    text = re.sub(r'<dimen (name="[^"]+")>([-\d.]+%p?)</dimen>',
                  r'<item type="dimen" format="fraction" \1>\2</item>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)

    # In a declare-styleable, framework attributes take no format, and API 29 has no android:lStar.
    def styleable(match):
        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name == 'android:lStar':
                return ''
            return re.sub(r'\s+format="[^"]*"', '', a.group(0)) if name.startswith('android:') else a.group(0)
        return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*>.*?</attr>', attr, match.group(0), flags=re.S)
    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    return expand(text, macros)


def expand(text, macros):
    return re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)


def copy_res(src, dst):
    """Copies a library's res folder, leaving out folders for APIs above the framework's 29."""
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith('.xml'):
                with open(os.path.join(root, f), encoding='utf-8') as fh:
                    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', fh.read()):
                        macros[name] = value
    for folder in sorted(os.listdir(src)):
        version = re.search(r'-v(\d+)$', folder)
        if version and int(version.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, folder))
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            if folder.startswith('values'):
                text = fix_values(text, macros)
            else:
                # Layouts that name an id before the view defining it.
                text = expand(text, macros).replace('"@id/', '"@+id/')
            with open(os.path.join(dst, folder, f), 'w', encoding='utf-8') as fh:
                fh.write(text)


def main():
    shutil.rmtree(os.path.join(TARGET, 'res'), ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    res_dirs, packages = [os.path.abspath('src/main/res')], []
    for name, aar in aars():
        unpacked = os.path.join(TARGET, 'aar', name)
        shutil.rmtree(unpacked, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(unpacked)
        if name in TEST_ONLY:
            continue
        jars = [os.path.join(unpacked, 'classes.jar')]
        if os.path.isdir(os.path.join(unpacked, 'libs')):
            jars += [os.path.join(unpacked, 'libs', j) for j in os.listdir(os.path.join(unpacked, 'libs'))]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(os.path.join(TARGET, 'classes'))
        packages.append(ElementTree.parse(os.path.join(unpacked, 'AndroidManifest.xml')).getroot().get('package'))
        if os.path.isdir(os.path.join(unpacked, 'res')):
            res_dirs.append(os.path.join(TARGET, 'res', name))
            copy_res(os.path.join(unpacked, 'res'), res_dirs[-1])

    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', MANIFEST, '-I', FRAMEWORK, '-F', os.path.join(TARGET, 'app.ap_'), '-J', GEN,
               '--extra-packages', ':'.join(p for p in packages if p != 'com.ralsafen.customer')]
    for res in res_dirs:
        command += ['-S', res]
    subprocess.run(command, check=True)

    # The app's R is the given one; aapt's copy of it would clash.
    os.remove(os.path.join(GEN, 'com', 'ralsafen', 'customer', 'R.java'))
    # androidx.core reads ColorStateListItem_android_lStar, which API 29 lacks: the library's own
    # lStar attribute stands in for it.
    for root, _, files in os.walk(GEN):
        for f in files:
            path = os.path.join(root, f)
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            patched = re.sub(r'(public static final int ColorStateListItem_lStar = (\d+);)',
                             r'\1\n    public static final int ColorStateListItem_android_lStar = \2;', text)
            if patched != text:
                with open(path, 'w', encoding='utf-8') as fh:
                    fh.write(patched)

    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.ralsafen.customer\n'
                 % (os.path.join(TARGET, 'app.ap_'), MANIFEST))


main()
