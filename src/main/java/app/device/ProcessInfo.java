/*
 * Immutable value that pairs a main-process flag with a process importance number. equals and
 * hashCode both use the two fields, so instances with the same pair act as the same map key.
 */
package app.device;

public final class ProcessInfo {

    private final boolean mainProcess;
    private final int processImportance;

    public ProcessInfo(boolean isMainProcess, int processImportance) {
        this.mainProcess = isMainProcess;
        this.processImportance = processImportance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProcessInfo)) return false;
        ProcessInfo that = (ProcessInfo) o;
        if (mainProcess != that.mainProcess) return false;
        return processImportance == that.processImportance;
    }

    @Override
    public int hashCode() {
        // The flag contributes 1 or 0 and is multiplied by 31 before importance is added: (true,
        // 100) hashes to 131.
        int result = (mainProcess ? 1 : 0);
        result = 31 * result + Integer.hashCode(processImportance);
        return result;
    }

    @Override
    public String toString() {
        return "ProcessInfo(" +
            "isMainProcess=" +
            mainProcess +
            ", processImportance=" +
            processImportance +
            ')';
    }
}
