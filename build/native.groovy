// Run by gmavenplus in generate-sources, before android.groovy. Builds with gcc:
// 1. the engine's JNI library lvengine (src/main/c) over Debian's liblwip, into target/native,
//    the java.library.path of the tests and runs;
// 2. the geo-IP database asset target/assets/geoip.dat (app.common.ObjectPool reads it) from
//    Debian's geoip-database through libGeoIP (build/geoip.c); aapt packages target/assets.
def target = new File(project.build.directory)
def run = { List cmd ->
    def proc = cmd*.toString().execute()
    def err = new StringBuilder()
    proc.waitForProcessOutput(err, err)
    if (proc.exitValue() != 0) throw new IllegalStateException("${cmd[0]} failed:\n$err")
}
def stale = { File out, List<File> from -> !out.exists() || from.any { it.lastModified() > out.lastModified() } }

def src = new File(project.basedir, 'src/main/c/lvengine.c')
def lib = new File(target, 'native/liblvengine.so')
if (stale(lib, [src])) {
    lib.parentFile.mkdirs()
    def jdk = new File(System.getProperty('java.home'))
    def inc = new File(jdk, 'include').exists() ? new File(jdk, 'include') : new File(jdk.parentFile, 'include')
    run(['gcc', '-shared', '-fPIC', '-O2', '-Wall', "-I$inc", "-I$inc/linux", '-I/usr/include/lwip', src.path, '-llwip', '-o', lib.path])
    log.info("native.groovy: built $lib")
}

def geoSrc = new File(project.basedir, 'build/geoip.c'), geoData = new File('/usr/share/GeoIP/GeoIP.dat')
def asset = new File(target, 'assets/geoip.dat'), tool = new File(target, 'native/geoip')
if (stale(asset, [geoSrc, geoData])) {
    asset.parentFile.mkdirs(); tool.parentFile.mkdirs()
    run(['gcc', '-O2', '-Wall', geoSrc.path, '-lGeoIP', '-o', tool.path])
    run([tool.path, geoData.path, asset.path])
    log.info("native.groovy: wrote $asset")
}
