/*
 * Lazily creates one process-wide RepositoryFactory using double-checked locking on the
 * ServiceLocator class.
 */
package com.seltetor.now.android.repositories;

import app.injection.ServiceLocator;

public class RepositoryProvider {

    private static RepositoryFactory repositoryFactory;

    public static RepositoryFactory getRepositoryFactory() {
        if(repositoryFactory == null) {
            synchronized(ServiceLocator.class) {
                // The second check inside the lock keeps two threads that both saw null from
                // creating two factories.
                if(repositoryFactory == null)
                    repositoryFactory = new RepositoryFactory();
            }
        }

        return repositoryFactory;
    }
}
