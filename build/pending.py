#!/usr/bin/env python3
"""Recomputes pending.txt: the source files of src/main/java that do not compile yet.

Starts from every file out of the list (or from the list as it is, with --keep), compiles, puts each
file with an error back on the list, and repeats until the build compiles. Prints what left the list.
Usage: build/pending.py [--keep] [maven args, e.g. -Dout=target-x]
"""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
args = [a for a in sys.argv[1:] if a != "--keep"]
out = next((a.split("=", 1)[1] for a in args if a.startswith("-Dout=")), "target")
before = [l.strip() for l in open("pending.txt") if l.strip() and not l.startswith("#")] if os.path.exists("pending.txt") else []
pending = set(before) if "--keep" in sys.argv else set()
ERR = re.compile(r"^\[ERROR\] (?:e: )?(?:file://)?" + re.escape(os.path.join(root, out, "app-src")) + r"/([^:\[ ]+\.(?:kt|java))")

def origin(rel):
    for base in ("src/main/java", "stubs/lib"):
        if os.path.exists(os.path.join(base, rel)):
            return base + "/" + rel
    return None

def write(p):
    with open("pending.txt", "w") as f:
        f.write("# Source files that do not compile yet; the build leaves them out. Recompute with build/pending.py.\n")
        f.writelines(x + "\n" for x in sorted(p))

while True:
    write(pending)
    log = subprocess.run(["mvn", "-B", "-o", "-q", "compile", *args], capture_output=True, text=True).stdout
    bad = {origin(m.group(1)) for l in log.splitlines() for m in [ERR.match(l)] if m}
    bad.discard(None)
    if not bad:
        if "BUILD FAILURE" in log or "[ERROR]" in log:
            sys.stdout.write(log[-4000:])
            sys.exit(1)
        break
    if not bad - pending:
        sys.stdout.write(log[-4000:]); sys.exit(1)
    pending |= bad
    print(f"{len(pending)} pending", flush=True)
print("left the list:", *sorted(set(before) - pending), sep="\n  ")
print("joined the list:", *sorted(pending - set(before)), sep="\n  ")
