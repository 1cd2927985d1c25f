/*
 * Marker interfaces for notice use cases. None of them declares any methods.
 */
package notice2

interface NoticeUseCase

interface NoticeStatusUseCase

interface NoticeReadUseCase
