package app.core

typealias CountryCodes = CountryCodes2
typealias CountryFlags = CountryCodes2
