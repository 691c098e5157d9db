// Run by gmavenplus in generate-sources (bindings: project, session, log).
// 0. Copies src/main/java and stubs/lib, less the files named in pending.txt, to the one source
//    root the compilers read; stubs/host (the stand-in servers and devices) joins the test sources.
// 1. Resolves the coordinates in the properties android.deps / android.testDeps the way Gradle
//    would (highest version wins, AndroidX group constraints, jar-or-aar whatever the POM says),
//    through Maven's own resolver, and puts each AAR's classes.jar (and libs/*.jar) plus every
//    plain jar on Maven's compile / test class paths.
// 2. Runs aapt over src/main/res and the AARs' res: R.java for the app and for every library
//    package, and target/resources.ap_ for Robolectric (com/android/tools/test_config.properties).
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.VersionRangeRequest
import java.util.zip.ZipFile

def system = session.container.lookup(RepositorySystem)
def root = project.basedir
def pendingFile = new File(root, 'pending.txt')
def pending = (pendingFile.exists() ? pendingFile.readLines() : []).collect { it.trim() }.findAll { it && !it.startsWith('#') } as Set
def appSrc = new File(project.build.directory, 'app-src')
appSrc.deleteDir()
['src/main/java', 'stubs/lib'].each { dir ->
    def from = new File(root, dir)
    if (from.exists()) from.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = root.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (rel in pending) return
        def out = new File(appSrc, from.toPath().relativize(f.toPath()).toString()); out.parentFile.mkdirs(); out.bytes = f.bytes
    }
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(appSrc.path)
project.testCompileSourceRoots.clear()
['src/test/kotlin', 'src/test/java', 'stubs/host'].each { project.addTestCompileSourceRoot(new File(root, it).path) }
def jarHandler = session.container.lookup(ArtifactHandlerManager).getArtifactHandler('jar')
def rs = session.repositorySession
def repos = project.remoteProjectRepositories
def target = new File(project.build.directory)
def aeArtifact = { g, a, ext, v -> new org.eclipse.aether.artifact.DefaultArtifact(g, a, '', ext, v) }
def newer = { String a, String b -> b == null || new ComparableVersion(a) > new ComparableVersion(b) }

// versions in <dependencyManagement> (e.g. an imported compose-bom) are forced, like Gradle's force
def forced = project.dependencyManagement?.dependencies?.collectEntries { [it.groupId + ':' + it.artifactId, it.version] } ?: [:]
def roots = []
['android.deps': 'compile', 'android.testDeps': 'test'].each { prop, scope ->
    (project.properties[prop] ?: '').split(/\s+/).findAll().each { c ->
        def p = c.split(':'); roots << [p[0], p[1], p.size() > 2 ? p[2] : forced[p[0] + ':' + p[1]], scope]
    }
}
def descriptors = [:]
def descriptor = { String gav ->
    descriptors.computeIfAbsent(gav) { def p = gav.split(':')
        system.readArtifactDescriptor(rs, new ArtifactDescriptorRequest(aeArtifact(p[0], p[1], 'pom', p[2]), repos, null)) }
}
def versionOf = { dep ->   // "[1.7.6]" and "[2.8.3,2.8.3]" are Gradle's strict versions: take the bound
    def v = dep.artifact.version, m = v =~ /^\[([^,\]]+)(?:,\s*\1)?\]$/
    if (m) return m[0][1]
    if (v ==~ /[\[(].*/) return system.resolveVersionRange(rs, new VersionRangeRequest(dep.artifact, repos, null)).highestVersion.toString()
    v
}

Map<String, String> selected = [:], scopes = [:]
for (int round = 0; round < 20; round++) {
    Map<String, String> want = [:], sc = [:], constraints = [:]
    def queue = roots.collect { [it[0], it[1], it[2], it[3], []] }
    def seen = [] as Set
    while (queue) {
        def (g, a, v, s, excl) = queue.remove(0)
        def ga = g + ':' + a
        for (cand in [v, selected[ga]]) if (cand && newer(cand, want[ga])) want[ga] = cand
        if (forced[ga]) want[ga] = forced[ga]
        if (sc[ga] != 'compile') sc[ga] = s
        def use = want[ga]
        if (!seen.add(ga + ':' + use + ':' + s)) continue
        def d = descriptor(ga + ':' + use)
        d.managedDependencies.each { m ->   // AndroidX publishes Gradle constraints as same-group dependencyManagement
            def k = m.artifact.groupId + ':' + m.artifact.artifactId
            if (m.artifact.groupId == g && newer(versionOf(m), constraints[k])) constraints[k] = versionOf(m)
        }
        d.dependencies.each { dep ->
            def x = dep.artifact
            if (dep.optional || !(dep.scope in ['compile', 'runtime', ''])) return
            if (excl.any { e -> e.groupId in ['*', x.groupId] && e.artifactId in ['*', x.artifactId] }) return
            queue << [x.groupId, x.artifactId, versionOf(dep), s, excl + dep.exclusions]
        }
    }
    constraints.each { k, v ->   // a constraint on a KMP module also holds for its -android / -jvm artifact
        [k, k + '-android', k + '-jvm'].each { x -> if (want.containsKey(x) && !forced[x] && newer(v, want[x])) want[x] = v }
    }
    if (want == selected && sc == scopes) break
    selected = want; scopes = sc
}

// fetch files; explode AARs under target/aar
def fetch = { g, a, v, ext ->
    try { system.resolveArtifact(rs, new ArtifactRequest(aeArtifact(g, a, ext, v), repos, null)).artifact.file } catch (e) { null }
}
def libs = [], resDirs = [], packages = [] as LinkedHashSet
def onClasspath = project.artifacts.findAll { it.artifactHandler.addedToClasspath }.collect { it.groupId + ':' + it.artifactId } as Set
selected.each { ga, v ->
    if (ga in onClasspath) return
    def (g, a) = ga.split(':')
    def packaging = (fetch(g, a, v, 'pom')?.text =~ /<packaging>\s*([^<\s]+)/).with { it.find() ? it.group(1) : 'jar' }
    def file = (packaging == 'aar' ? ['aar', 'jar'] : ['jar', 'aar']).findResult { fetch(g, a, v, it) }
    if (file == null) { if (packaging != 'pom') log.warn("android.groovy: no jar or aar for $ga:$v"); return }
    if (file.name.endsWith('.jar')) { libs << [g, a, v, scopes[ga], null, file]; return }
    def dir = new File(target, "aar/$g-$a-$v")
    if (!dir.exists()) new ZipFile(file).withCloseable { z ->
        z.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name); out.parentFile.mkdirs(); out.bytes = z.getInputStream(e).bytes
        }
    }
    if (new File(dir, 'classes.jar').exists()) libs << [g, a, v, scopes[ga], null, new File(dir, 'classes.jar')]
    new File(dir, 'libs').listFiles()?.eachWithIndex { j, i -> libs << [g, a, v, scopes[ga], "lib$i", j] }
    def res = new File(dir, 'res')
    if (res.list()) resDirs << res
    if (res.list()) res.eachFileRecurse { f ->   // aapt (v1) lacks aapt2's <id name="x"/> shorthand
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values') && f.text.contains('<id '))
            f.text = f.text.replaceAll(/<id\s/, '<item type="id" ').replace('</id>', '</item>')
    }
    def rtxt = new File(dir, 'R.txt')
    if (rtxt.exists() && rtxt.length() > 0)
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}
def extra = libs.collect { l ->
    def art = new DefaultArtifact(l[0], l[1], l[2], l[3], 'jar', l[4], jarHandler); art.file = l[5]; art
}
project.setResolvedArtifacts(new LinkedHashSet(project.artifacts + extra))
log.info("android.groovy: ${selected.size()} modules, ${extra.size()} jars on the class path, ${resDirs.size()} res dirs")
new File(target, 'android-deps.txt').text = selected.collect { ga, v -> "$ga:$v ${scopes[ga]}" }.sort().join('\n') + '\n'

// aapt: R.java (app + library packages) and the binary resources for Robolectric
def aapt = { List args ->
    def proc = (['aapt'] + args)*.toString().execute()
    def out = new StringBuilder(), err = new StringBuilder()
    proc.waitForProcessOutput(out, err)
    if (proc.exitValue() != 0) throw new IllegalStateException("aapt ${args[0]} failed:\n$err")
    out.toString()
}
// Debian's framework-res.apk is API 29 and aapt cannot read android-all's newer resources.arsc: framework
// attributes that came later (android:lStar...) go into a small shim package 'android' with their real ids.
def frameworkRes = project.properties['android.frameworkRes']
def known = (aapt(['dump', 'resources', frameworkRes]) =~ /android:attr\/(\w+)/).collect { it[1] } as Set
def used = [] as Set
resDirs.each { r -> r.eachFileRecurse { f -> if (f.name.endsWith('.xml')) used.addAll((f.text =~ /(?:name="|\?)android:(?:attr\/)?(\w+)"?|android:(\w+)=/).collect { it[1] ?: it[2] }) } }
def missing = used - known
def includes = ['-I', frameworkRes]
if (missing) {
    def androidAll = project.artifacts.find { it.artifactId == 'android-all' }.file
    def attrClass = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null).loadClass('android.R$attr')
    def shim = new File(target, 'framework-shim'); new File(shim, 'res/values').mkdirs()
    new File(shim, 'AndroidManifest.xml').text = '<manifest package="android"/>'
    new File(shim, 'res/values/attrs.xml').text = '<resources>\n' + missing.collect { n ->
        "<attr name=\"$n\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" +
        "<public type=\"attr\" name=\"$n\" id=\"0x${Integer.toHexString(attrClass.getField(n).getInt(null))}\"/>\n" }.join('') + '</resources>\n'
    aapt(['package', '-f', '-x', '-M', new File(shim, 'AndroidManifest.xml'), '-S', new File(shim, 'res'), '-F', new File(shim, 'shim.apk')])
    includes += ['-I', new File(shim, 'shim.apk')]
    log.info("android.groovy: framework attributes newer than framework-res.apk: $missing")
}
def base = project.basedir
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appPackage = (manifest.text =~ /package="([^"]+)"/)[0][1]
packages.remove(appPackage)
def gen = new File(target, 'generated-sources/r'), apk = new File(target, 'resources.ap_')
gen.mkdirs()
def assets = new File(target, 'assets')   // written by build/native.groovy
aapt(['package', '-f', '-m', '--auto-add-overlay', '-M', manifest, *includes, '-J', gen, '-F', apk, '-S', new File(base, 'src/main/res')] +
     (assets.exists() ? ['-A', assets] : []) +
     resDirs.collectMany { ['-S', it] } + (packages ? ['--extra-packages', packages.join(':')] : []))
project.addCompileSourceRoot(gen.path)
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=$manifest\nandroid_resource_apk=$apk\nandroid_custom_package=$appPackage\n"
// the compile class path, for running kotlinc or javac by hand
new File(target, 'classpath.txt').text = project.artifacts.findAll { it.scope in ['compile', 'provided'] }*.file.join(File.pathSeparator)
new File(target, 'test-classpath.txt').text = project.artifacts*.file.join(File.pathSeparator)
