// Stand-in for kotlin.coroutines.jvm.internal.ModuleNameRetriever.Cache (private there): the
// reflected methods that read a class's module name.
package m

import java.lang.reflect.Method

class f2_2(@JvmField val getModuleMethod: Method?, @JvmField val getDescriptorMethod: Method?, @JvmField val nameMethod: Method?)
