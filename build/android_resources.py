#!/usr/bin/env python3
"""The Android part of the build, run by Maven before the compile (usage: android_resources.py BUILD_DIR).

1. Unpacks each AAR that Maven copied to BUILD_DIR/aars: its classes.jar and libs/*.jar into BUILD_DIR/classes
   (so they reach the compile and test class paths), its res/ into BUILD_DIR/aar-res/<aar>, rewritten where
   Debian's aapt (v1) can't read it as it is.
2. Runs aapt over src/main/res (first, so it wins), the AARs' res and src/main/assets: BUILD_DIR/resources.apk
   for Robolectric, and an R class for every library package in BUILD_DIR/generated-sources/aapt. The R classes
   checked in under src/main/java are kept as they are: src/main/res/values/public.xml pins their ids, and the build
   fails when aapt's table differs from them (check_r). aapt v1 gives type id 0x01 to attr only, and each type of the
   table needs one pinned entry or it takes the lowest free type id (0x01): a library bringing a new resource type
   needs a pin for it in public.xml.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = os.path.abspath(sys.argv[1])
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
AARS, CLASSES, AAR_RES = (os.path.join(BUILD, d) for d in ('aars', 'classes', 'aar-res'))
GEN = os.path.join(BUILD, 'generated-sources', 'aapt')
LSTAR = '0x01010647'
LSTAR_ID = int(LSTAR, 16)  # android:lStar, newer than Debian's framework-res: taken out of the AARs, put back in R
# Packages whose R the code reads with no AAR of theirs here (libraries given stand-ins, the nfc module): aapt gives
# each an R of the one table, like the AARs' packages.
EXTRA_R = ['com.pierfrancescosoffritti.youtubeplayer', 'de.daldarel.nfc', 'de.mateware.snacky', 'io.apptik.widget.mslider']
CHECKED_IN_R = ['de/daldarel/profiberaterapp/R.java', 'de/pelnora/common/R.java',
                'org/jetbrains/anko/generated/gridlayoutV7/R.java']
BUILD_CONFIG = {'de.daldarel.profiberaterapp': 'public static final int SchemaDbFavorites = 1;',
                'de.pelnora.common': ''}


def unpack_classes(aar, zf):
    for name in zf.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            tmp = os.path.join(BUILD, 'tmp.jar')
            with open(tmp, 'wb') as f:
                f.write(zf.read(name))
            with zipfile.ZipFile(tmp) as jar:
                for entry in jar.namelist():
                    if entry.endswith('/') or re.match(r'META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$', entry):
                        continue
                    jar.extract(entry, CLASSES)
            os.remove(tmp)


def rewrite_values(text, macros, lstar_styleables):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    for styleable in re.finditer(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', text, re.S):
        if 'name="android:lStar"' in styleable.group(2):
            lstar_styleables.add(styleable.group(1))
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    return re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)


def unpack_res(aar, zf, lstar_styleables):
    out = os.path.join(AAR_RES, os.path.basename(aar)[:-4])
    macros = {}
    for name in zf.namelist():
        if name.startswith('res/values') and name.endswith('.xml'):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', zf.read(name).decode()):
                macros[m.group(1)] = m.group(2)
    for name in zf.namelist():
        if not name.startswith('res/') or name.endswith('/'):
            continue
        folder = name.split('/')[1]
        level = re.search(r'-v(\d+)', folder)
        if level and int(level.group(1)) >= 30:
            continue
        data = zf.read(name)
        if name.endswith('.xml'):
            text = data.decode()
            if folder.startswith('values'):
                text = rewrite_values(text, macros, lstar_styleables)
            else:
                text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
                if folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
            while '@macro/' in text:
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
            data = text.encode()
        target = os.path.join(out, name)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, 'wb') as f:
            f.write(data)
    return out if os.path.isdir(os.path.join(out, 'res')) else None


def unpack():
    """(res folders, packages, styleables that had lStar) of all AARs; each AAR is unpacked once a build dir."""
    res_dirs, packages, lstar = [], [], set()
    for aar in sorted(glob.glob(os.path.join(AARS, '*.aar'))):
        stem = os.path.join(AAR_RES, os.path.basename(aar)[:-4])
        done = stem + '.done'
        if not os.path.exists(done):
            shutil.rmtree(stem, ignore_errors=True)
            lstar_here = set()
            with zipfile.ZipFile(aar) as zf:
                unpack_classes(aar, zf)
                unpack_res(aar, zf, lstar_here)
                manifest = zf.read('AndroidManifest.xml').decode()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            with open(done, 'w') as f:
                f.write(package + '\n' + ' '.join(sorted(lstar_here)) + '\n')
        with open(done) as f:
            package, lstar_line = (f.read().split('\n') + [''])[:2]
        lstar.update(lstar_line.split())
        packages.append(package)
        if os.path.isdir(os.path.join(stem, 'res')):
            res_dirs.append(os.path.join(stem, 'res'))
    return res_dirs, packages, lstar


def put_back_lstar(java, styleables):
    """Adds android:lStar to each styleable that declared it, in sorted place, renumbering its indices."""
    text = open(java).read()
    for name in styleables:
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % name, text)
        if not m:
            continue
        ids = [i.strip() for i in m.group(2).split(',') if i.strip()]
        if LSTAR in ids:
            continue
        ids = sorted(ids + [LSTAR], key=lambda i: int(i, 16))
        pos = ids.index(LSTAR)
        text = text[:m.start()] + m.group(1) + ', '.join(ids) + m.group(3) + text[m.end():]

        def shift(idx):
            n = int(idx.group(2))
            return idx.group(1) + str(n + 1 if n >= pos else n) + ';'
        text = re.sub(r'(public static final int %s_(?!android_lStar)\w+ = )(\d+);' % name, shift, text)
        text = text.replace(m.group(1), 'public static final int %s_android_lStar = %d;\n    %s' % (name, pos, m.group(1)), 1)
    open(java, 'w').write(text)


def r_values(text):
    """{(class, name): value} of an R.java, int fields and int[] fields (as tuples)."""
    out, cls = {}, None
    for m in re.finditer(r'static final class (\w+)|int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);|int\[\] (\w+)\s*=\s*(?:new int\[\]\s*)?\{([^}]*)\}', text):
        if m.group(1):
            cls = m.group(1)
        elif m.group(2):
            out[(cls, m.group(2))] = int(m.group(3), 0)
        else:
            out[(cls, m.group(4))] = tuple(int(i, 0) for i in re.findall(r'0x[0-9a-fA-F]+|\d+', m.group(5)))
    return out


def check_r(generated):
    """Fails the build when an id of a checked-in R class differs from the table aapt built (src/main/res/values/public.xml
    pins them)."""
    table = r_values(open(generated).read())
    drift = []
    for path in CHECKED_IN_R:
        for key, value in r_values(open(os.path.join(ROOT, 'src/main/java', path)).read()).items():
            if key[1].endswith('_android_lStar'):
                continue
            if key[0] == 'styleable' and isinstance(table.get(key), tuple) and LSTAR_ID in table[key]:
                continue
            if table.get(key) != value:
                drift.append('%s R.%s.%s = %s, aapt gives %s' % (path, key[0], key[1], value, table.get(key)))
    if drift:
        sys.exit('Resource ids drift from the checked-in R classes (see src/main/res/values/public.xml):\n  '
                 + '\n  '.join(drift))


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(AAR_RES, exist_ok=True)
    res_dirs, packages, lstar = unpack()
    checked_in = {p for p in packages + list(BUILD_CONFIG) + ['org.jetbrains.anko.generated.gridlayoutV7']
                  if os.path.exists(os.path.join(ROOT, 'src/main/java', p.replace('.', '/'), 'R.java'))}
    tmp = os.path.join(BUILD, 'aapt-r')
    shutil.rmtree(tmp, ignore_errors=True)
    os.makedirs(tmp)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', tmp, '-F', os.path.join(BUILD, 'resources.apk')]
    for res in [os.path.join(ROOT, 'src/main/res')] + res_dirs:
        if os.path.isdir(res):
            cmd += ['-S', res]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    extra = sorted((set(packages) | set(EXTRA_R)) - checked_in)
    cmd += ['--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)
    check_r(os.path.join(tmp, 'de/daldarel/profiberaterapp/R.java'))
    shutil.rmtree(GEN, ignore_errors=True)
    for java in glob.glob(os.path.join(tmp, '**', 'R.java'), recursive=True):
        package = os.path.relpath(os.path.dirname(java), tmp).replace(os.sep, '.')
        if package in checked_in:
            continue
        put_back_lstar(java, lstar)
        target = os.path.join(GEN, os.path.relpath(java, tmp))
        os.makedirs(os.path.dirname(target), exist_ok=True)
        shutil.copy(java, target)
    for package, fields in BUILD_CONFIG.items():
        target = os.path.join(GEN, package.replace('.', '/'), 'BuildConfig.java')
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, 'w') as f:
            f.write('package %s;\n\npublic final class BuildConfig {\n    public static final boolean DEBUG = false;\n'
                    '    public static final String APPLICATION_ID = "de.daldarel.profiberaterapp";\n    %s\n}\n'
                    % (package, fields))


main()
