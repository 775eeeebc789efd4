"""Adds to the app's R a class navigation whose fields are the ids of the graphs in res/navigation, which
aapt linked as xml resources."""
import os, re, sys

nav_dir, r_java = sys.argv[1], sys.argv[2]
names = sorted(n[:-4] for n in os.listdir(nav_dir) if n.endswith('.xml')) if os.path.isdir(nav_dir) else []
text = open(r_java, encoding='utf-8').read()
xml = re.search(r'public static final class xml \{(.*?)\n    \}', text, re.S)
ids = dict(re.findall(r'public static final int (\w+)=(0x[0-9a-f]+);', xml.group(1))) if xml else {}
fields = ''.join(f'        public static final int {n}={ids[n]};\n' for n in names if n in ids)
text = text.rstrip()[:-1] + '    public static final class navigation {\n' + fields + '    }\n}\n'
open(r_java, 'w', encoding='utf-8').write(text)
