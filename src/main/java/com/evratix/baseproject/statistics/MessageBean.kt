package com.evratix.baseproject.statistics

class MessageBean
