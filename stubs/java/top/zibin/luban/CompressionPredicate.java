// Stand-in for the Luban image compression library (top.zibin.luban).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
