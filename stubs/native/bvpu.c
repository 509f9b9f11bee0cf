/* Stand-in for libbvpu, the core library loaded below API 21: the same stand-in as libbvpu_mediandk. */
#include "bvpu_mediandk.c"
