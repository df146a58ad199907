/*
 * Builds objects from a Class by reflection and can share them. get looks the class up in one
 * process-wide map and, on a miss, calls create with no arguments, so a class reached through get
 * needs a public no-argument constructor. create scans the public constructors and uses the first
 * whose parameter count matches and whose types accept each non-null argument.
 */
package br.com.zenmeren.afp;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the program's objects by reflection: get keeps one instance per class, create makes a
 * new one on each call.
 */
public class FactoryUtil {

    private static final FactoryUtil FACTORY = new FactoryUtil();
    /**
     * This is the cache behind get; only get adds to it and nothing removes entries, so a class's
     * first instance is kept for the rest of the run.
     */
    private final Map<Class<?>, Object> instancias = new HashMap<>();

    public static FactoryUtil getFactory() {
        return FACTORY;
    }

    public synchronized Object get(Class<?> classe) {
        Object instancia = instancias.get(classe);
        if (instancia == null) {
            instancia = create(classe);
            instancias.put(classe, instancia);
        }
        return instancia;
    }

    /**
     * Uses the public constructor whose parameters accept the given arguments.
     */
    public Object create(Class<?> classe, Object... args) {
        for (Constructor<?> construtor : classe.getConstructors()) {
            Class<?>[] tipos = construtor.getParameterTypes();
            if (tipos.length == args.length && aceita(tipos, args)) {
                try {
                    return construtor.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    // A failure inside the constructor itself also arrives here as a
                    // ReflectiveOperationException and leaves unchecked, tagged with the class
                    // name.
                    throw new IllegalStateException("Não foi possível criar " + classe.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException("Nenhum construtor público de " + classe.getName() + " aceita os argumentos informados");
    }

    private static boolean aceita(Class<?>[] tipos, Object[] args) {
        for (int i = 0; i < tipos.length; i++) {
            if (args[i] != null && !tipos[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
