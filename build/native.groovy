// Run by gmavenplus in the compile phase: builds the engine's JNI library lvengine (src/main/c) with
// gcc over Debian's liblwip into target/native, the java.library.path of the tests and runs.
def src = new File(project.basedir, 'src/main/c/lvengine.c')
def out = new File(project.build.directory, 'native/liblvengine.so')
if (out.exists() && out.lastModified() >= src.lastModified()) return
out.parentFile.mkdirs()
def jdk = new File(System.getProperty('java.home'))
def inc = new File(jdk, 'include').exists() ? new File(jdk, 'include') : new File(jdk.parentFile, 'include')
def cmd = ['gcc', '-shared', '-fPIC', '-O2', '-Wall', "-I$inc", "-I$inc/linux", '-I/usr/include/lwip',
           src.path, '-llwip', '-o', out.path]
def proc = cmd*.toString().execute()
def err = new StringBuilder()
proc.waitForProcessOutput(err, err)
if (proc.exitValue() != 0) throw new IllegalStateException("gcc failed:\n$err")
log.info("native.groovy: built $out")
