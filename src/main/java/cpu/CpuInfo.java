/*
 * Reports how many processors the Java runtime currently has available.
 */
package cpu;

final class CpuInfo {
    static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
