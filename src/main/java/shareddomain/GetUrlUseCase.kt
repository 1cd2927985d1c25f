/*
 * A use case is a suspend function that takes no arguments and returns Urls.
 */
package shareddomain

interface GetUrlUseCase : suspend () -> Urls
