/*
 * Returns a shared x7.a_2 loader picked by a case-insensitive source name, or null for any other
 * name, null included.
 */
package source.loader;

public class LoaderFactory {

    public  static  String BILI_SOURCE = "bili";
    public  static  String ACFUN_SOURCE = "acfun";

    public static x7.a_2 createLoader(String type) {
        x7.a_2 loader = null;
        if(BILI_SOURCE.equalsIgnoreCase(type)) {
            loader = StreamLoader.getInstance();
        } else if (ACFUN_SOURCE.equalsIgnoreCase(type)) {
            loader = SingletonStreamLoader.getInstance();
        }
        return loader;
    }
}
