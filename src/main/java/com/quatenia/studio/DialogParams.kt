package com.quatenia.studio

/** What a dialog made by AlertDialogFactory shows. */
interface DialogParams
