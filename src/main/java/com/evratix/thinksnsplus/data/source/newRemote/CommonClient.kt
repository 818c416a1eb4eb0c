package com.evratix.thinksnsplus.data.source.newRemote

interface CommonClient
